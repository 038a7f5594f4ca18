/*
 * Holds the drawable id lists for frames and stickers, loads a photo from a content URI fitted
 * into a given box, and writes a bitmap to a new PNG in the app's files directory. Loading reads
 * the stream twice: once for the size alone, then for the pixels at a power-of-two sample size,
 * before a final exact scale.
 */
package com.torlarex.Jeweled.Peacock.Photo.Frame.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.torlarex.Jeweled.Peacock.Photo.Frame.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public class Constant {
    public static List<Integer> stickersList = getStickersList();

    public static List<Integer> getGardanFrameList() {
        return Arrays.asList(R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3);
    }

    public static List<Integer> getStickersList() {
        return Arrays.asList(R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3);
    }

    public static Bitmap getBitmapFromUri(Context context, Uri uri, int width, int height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(context, uri, options);
        // A bounds-only decode of data that is not an image leaves outWidth unset at zero or
        // below, so such a URI fails here.
        if (options.outWidth <= 0) {
            throw new IOException("No image at " + uri);
        }
        // Fits inside the box and never enlarges: 1000x2000 into 1080x1920 gives min(1.08, 0.96) =
        // 0.96, so 960x1920.
        float scale = Math.min(1, Math.min((float) width / options.outWidth, (float) height / options.outHeight));
        width = Math.round(options.outWidth * scale);
        height = Math.round(options.outHeight * scale);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Largest power of two that still decodes at or above the target: for scale 0.3, size 1
        // passes (0.6 ≤ 1) and size 2 stops (1.2), so the image is read at half size and then
        // scaled to 0.3.
        while (options.inSampleSize * 2 * scale <= 1) {
            options.inSampleSize *= 2;
        }
        return Bitmap.createScaledBitmap(decode(context, uri, options), width, height, true);
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    public String saveToInternalStorageFinal(Context context, Bitmap bitmap) {
        try {
            // Each call makes a file with a new unique name, so an earlier save is never
            // overwritten.
            File file = File.createTempFile("frame_", ".png", context.getFilesDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the caller gets an empty string instead of a path.
            return "";
        }
    }
}
