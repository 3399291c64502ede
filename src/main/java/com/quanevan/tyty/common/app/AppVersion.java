/*
 * A plain holder for a version name string, with no behaviour.
 */
package com.quanevan.tyty.common.app;

/** A version of the app. */
public class AppVersion {
    public String versionName;
}
