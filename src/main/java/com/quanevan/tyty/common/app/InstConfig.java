package com.quanevan.tyty.common.app;

/** Feature config of the signed-in institution and subject. */
public class InstConfig {

    public boolean hasFavContent = true;
    public boolean hasPractice = true;
    public boolean isSyncMaterial = false;
    public MaterialLibrary myMaterialLibrary = new MaterialLibrary();

    public boolean hasDubbing() {
        return true;
    }

    public boolean isScienceClassify() {
        return false;
    }

    /** The institution's material library, when it has one. */
    public static class MaterialLibrary {
        public boolean isEnabled() {
            return true;
        }
    }
}
