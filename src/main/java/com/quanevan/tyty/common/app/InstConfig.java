package com.quanevan.tyty.common.app;

/** Feature config of the signed-in institution and subject. */
public class InstConfig {

    public boolean hasDubbing() {
        return true;
    }
}
