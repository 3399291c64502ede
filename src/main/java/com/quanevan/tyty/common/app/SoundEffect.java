/*
 * Plays the system key-click effect on perform, gated by a mode that is set beforehand.
 */
package com.quanevan.tyty.common.app;

import android.content.Context;
import android.media.AudioManager;

/** The click sound, played when on (mode 1). */
public class SoundEffect {

    private final AudioManager audioManager;
    /**
     * Starts at 0, so no sound plays until setMode(1); every other value keeps it silent as well.
     */
    private int mode;

    public SoundEffect(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void perform() {
        if (mode == 1) {
            audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
    }
}
