/*
 * Lets callers stop device playback through an instance method that hands straight to MediaDevice.
 */
package com.quanevan.tyty.common.app;

import com.quanevan.device.MediaDevice;

/** The shared audio player (the device's player). */
public class AudioPlayer {
    public void stop() {
        MediaDevice.stop();
    }
}
