/*
 * Converts between Base64 text and Bitmaps so pictures can be kept or passed as strings.
 */
package com.zendeno.infosquare.smartcore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageUtil {
    /**
     * Drops everything up to the first comma, so a data-URL prefix is removed; with no comma,
     * indexOf gives -1 and the whole string is decoded. Bytes that are not an image make
     * BitmapFactory return null.
     */
    public static Bitmap convert(String base64Str) throws IllegalArgumentException {
        byte[] decodedBytes = Base64.decode(
                base64Str.substring(base64Str.indexOf(",") + 1),
                Base64.DEFAULT
        );

        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    public static String convert(Bitmap bitmap) {
        // Scales to 100×100 without keeping the aspect ratio and compresses as JPEG at quality 40;
        // Base64.DEFAULT wraps lines in the output.
        Bitmap decodedByte = Bitmap.createScaledBitmap(bitmap, 100, 100, false);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // 100 is the best quality possible
        decodedByte.compress(Bitmap.CompressFormat.JPEG, 40, stream);

        byte[] byteArray = stream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }
}
