// Stands in for the device's gallery, camera, sound recorder, music library and media player. Each hands the app a
// file or a result as the real one would, on the main thread after the call returns; nothing is recorded or played.
package com.quanevan.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class MediaDevice {

    /** Length of every recording the recorder stand-in makes. */
    public static final int RECORDING_SECONDS = 3;
    private static int counter;
    private static String playing;

    private MediaDevice() {
    }

    /** The gallery: the picture the user picks. */
    public static void pickImage(Context context, Consumer<String> cb) {
        answer(cb, picture(context, "gallery", 0xFF7FB3D5));
    }

    /** The camera: the photo just taken. */
    public static void takePhoto(Context context, Consumer<String> cb) {
        answer(cb, picture(context, "camera", 0xFFF5B041));
    }

    /** The camera in video mode: the video just shot (its thumbnail: {@link #thumbnailOf}). */
    public static void shootVideo(Context context, Consumer<String> cb) {
        answer(cb, video(context, "camera"));
    }

    /** The gallery's videos: the video the user picks. */
    public static void pickVideo(Context context, Consumer<String> cb) {
        answer(cb, video(context, "gallery"));
    }

    /** The sound recorder: a recording of {@link #RECORDING_SECONDS} seconds (silent WAV). */
    public static void recordAudio(Context context, Consumer<String> cb) {
        File file = next(context, "recorder", ".wav");
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // Always the same silent clip: 3 s of 8000 Hz 16-bit mono, 3 × 8000 × 2 = 48000 bytes
            // after a 44-byte header, not what a real recorder captures.
            int data = RECORDING_SECONDS * 8000 * 2;
            out.setLength(44 + data);
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + data));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(8000));
            out.writeInt(Integer.reverseBytes(16000));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(data));
        } catch (IOException e) {
            file = null;
        }
        answer(cb, file == null ? null : file.getPath());
    }

    /** The music library: the audio files in the device's music folder. */
    public static List<File> songs(Context context) {
        List<File> songs = new ArrayList<>();
        File[] files = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (f.getName().matches("(?i).+\\.(wav|mp3|m4a|aac)")) {
                songs.add(f);
            }
        }
        return songs;
    }

    /** Seconds of a WAV file (its byte rate and data size); 0 for other files. */
    public static int durationOf(String path) {
        // Reads only WAV header fields: the recorder's files give 48000 / 16000 = 3 s; a real
        // player also times mp3, m4a and aac.
        try (RandomAccessFile in = new RandomAccessFile(path, "r")) {
            in.seek(28);
            int byteRate = Integer.reverseBytes(in.readInt());
            in.seek(40);
            int data = Integer.reverseBytes(in.readInt());
            return byteRate > 0 ? Math.round(data / (float) byteRate) : 0;
        } catch (IOException e) {
            return 0;
        }
    }

    /** The player: plays the file until {@link #stop()} (nothing sounds). */
    public static void play(String path) {
        // Only remembers the path; isPlaying stays true until stop or another play, unlike a real
        // player that ends with the file.
        playing = path;
    }

    public static void stop() {
        playing = null;
    }

    public static boolean isPlaying(String path) {
        return path != null && path.equals(playing);
    }

    /** The picture the camera or gallery keeps beside a video. */
    public static String thumbnailOf(String videoPath) {
        return videoPath.replaceAll("\\.mp4$", ".png");
    }

    private static String video(Context context, String source) {
        File file = next(context, source, ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Just a 12-byte file-type box with no frames, which real players cannot play.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        } catch (IOException e) {
            return null;
        }
        write(Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888), 0xFF5D6D7E, thumbnailOf(file.getPath()));
        return file.getPath();
    }

    private static String picture(Context context, String source, int color) {
        String path = next(context, source, ".png").getPath();
        return write(Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888), color, path) ? path : null;
    }

    private static boolean write(Bitmap bitmap, int color, String path) {
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    private static synchronized File next(Context context, String source, String suffix) {
        File dir = new File(context.getCacheDir(), source);
        dir.mkdirs();
        return new File(dir, source + "_" + (++counter) + suffix);
    }

    private static void answer(Consumer<String> cb, String path) {
        new Handler(Looper.getMainLooper()).post(() -> cb.accept(path));
    }
}
