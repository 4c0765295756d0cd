/*
 * Converts between Android Bitmaps and Base64 text: bitmapToBase64 compresses the image to JPEG at
 * quality 100 and encodes those bytes, and base64ToBitmap decodes the text and rebuilds a Bitmap
 * from the bytes. The two static helpers share no state.
 */
package com.jx.sleep_shus.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Base64Utils {

    public static String bitmapToBase64(Bitmap bitmap) {//将Bitmap 转化为String
        // Stays null when bitmap is null or an IOException occurs, so callers must handle a null
        // result.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                //将Bitmap通过一个ByteArrayOutputStream流输出
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                // Closing a ByteArrayOutputStream leaves its buffer intact, so toByteArray below
                // still returns the compressed bytes.
                baos.flush();
                baos.close();

                //将字节换成Base64编码
                byte[] bitmapBytes = baos.toByteArray();
                // Base64.DEFAULT wraps the output into lines and adds padding; decoding with
                // DEFAULT accepts that form.
                result = Base64.encodeToString(bitmapBytes,
                        Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static Bitmap base64ToBitmap(String base64Data) {//将String 转化为Bitmap
        // Malformed Base64 text makes decode throw IllegalArgumentException, and bytes that are
        // not a decodable image make decodeByteArray return null.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

    }

}
