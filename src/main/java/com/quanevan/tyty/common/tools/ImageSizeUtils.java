package com.quanevan.tyty.common.tools;

import android.graphics.BitmapFactory;

public class ImageSizeUtils {

    /** {width, height} of a picture file (a path or a file:// url); {0, 0} when it cannot be read. */
    public static int[] getImageSize(String path) {
        if (path == null) {
            return new int[]{0, 0};
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path.replaceFirst("^file://", ""), options);
        // A failed decode leaves outWidth and outHeight at -1, which max clamps to 0, so a missing
        // or non-image file gives {0, 0}.
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }
}
