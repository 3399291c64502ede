/*
 * Lists songs as one untitled group of actions, each labelled with its file name and its length as
 * minutes:seconds. Each showing reports one Listener method: a pick, Cancel, or a plain dismissal.
 * Every path ends in the dismiss listener, so the answered flag is what separates the first two
 * from the third.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.SongModel;
import com.quanevan.tyty.inst.R;

import java.io.File;
import java.util.List;
import java.util.Locale;

import solid.ren.skinlibrary.b.h;

/** The songs on the device; a tap picks one. */
public class MusicPickerDialog extends ActionSheet {

    public interface Listener {
        void onSongPicked(SongModel song);

        void onCancel();

        /** Closed without a pick or Cancel. */
        void onDismiss();
    }

    private Listener listener;
    /**
     * The lambdas read listener when they run, so setListener must be called before any tap or
     * dismissal.
     */
    private boolean answered;

    public MusicPickerDialog(BaseActivity activity, List<SongModel> songs) {
        super(activity);
        setSheetTitle(h.c(songs.isEmpty() ? R.string.message_no_songs : R.string.description_yin_pin));
        Item group = addGroup(null);
        for (SongModel song : songs) {
            // Duration is treated as seconds. For example, 125 shows as "2:05".
            group.addAction(String.format(Locale.US, "%s  %d:%02d", new File(song.getFileUrl()).getName(),
                    song.getDuration() / 60, song.getDuration() % 60), v -> answer(() -> listener.onSongPicked(song)));
        }
        setOnDismissListener(d -> {
            if (!answered) {
                listener.onDismiss();
            }
            // Reset here so a later showing starts unanswered and can again report a plain
            // dismissal.
            answered = false;
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
        setCancelAction(v -> answer(() -> listener.onCancel()));
    }

    private void answer(Runnable callback) {
        // Set before dismiss, so a dismiss listener triggered by this call skips onDismiss.
        answered = true;
        dismiss();
        callback.run();
    }
}
