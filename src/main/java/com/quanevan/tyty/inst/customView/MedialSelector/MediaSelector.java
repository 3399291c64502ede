/*
 * Builds song models from the files that MediaDevice lists for the device's music library, one
 * model per file, in the order the files are listed.
 */
package com.quanevan.tyty.inst.customView.MedialSelector;

import android.content.Context;

import com.quanevan.device.MediaDevice;
import com.quanevan.service.user.model.SongModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The songs of the device's music library (package name as written). */
public class MediaSelector {

    /**
     * Created eagerly when the class loads; every caller shares this one instance.
     */
    private static final MediaSelector instance = new MediaSelector();

    public static MediaSelector getInstance() {
        return instance;
    }

    /** Reads files, so callers run it off the main thread. */
    public List<SongModel> getLocalSongs(Context context) {
        List<SongModel> songs = new ArrayList<>();
        // An empty library gives an empty list, never null.
        for (File file : MediaDevice.songs(context)) {
            SongModel song = new SongModel();
            song.setFileUrl(file.getPath());
            // Only the file path and the duration from MediaDevice.durationOf are filled in on
            // each model.
            song.setDuration(MediaDevice.durationOf(file.getPath()));
            songs.add(song);
        }
        return songs;
    }
}
