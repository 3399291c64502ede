package com.quanevan.common.cominterface;

/** The result of a screen that hands back an object. */
public interface ActivityResultListener {
    /**
     * The listener must cast the untyped data itself.
     */
    void onActivityResult(int resultCode, Object data);
}
