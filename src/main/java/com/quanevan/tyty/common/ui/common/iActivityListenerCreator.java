/*
 * Implementations, and every field they hold, must be serializable for an intent extra to carry
 * them.
 */
package com.quanevan.tyty.common.ui.common;

import com.quanevan.common.UI.activity.ActivityLauncher;

import java.io.Serializable;

/**
 * Travels in an intent and builds a listener inside the started activity, with that activity's
 * launcher.
 */
public interface iActivityListenerCreator<T> extends Serializable {
    T create(ActivityLauncher context);
}
