/*
 * Two bitmap helpers, each returning a new bitmap drawn from its input: a half-size scaled copy
 * and a circular crop.
 */
package com.taldetor.haidiaoyouque.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class BitmapUtils {

    /**
     * Half-size copy of the bitmap (the splash logo).
     */
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // The filter flag passed to createBitmap smooths the downscaled pixels; a 200x100 bitmap
        // comes out 100x50.
        matrix.postScale(0.5f, 0.5f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Crops the centre square of the bitmap to a circle, e.g. for an avatar.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The square side is the shorter edge, centred on the longer one: a 200x100 bitmap gives
        // size 100, left 50, top 0.
        int size = Math.min(width, height);
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // The circle is drawn first; SRC_IN then keeps the bitmap's pixels only where the circle
        // is. The corners stay transparent, which the ARGB_8888 output can hold.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }
}
