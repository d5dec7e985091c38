/*
 * Picasso transformation that returns a copy of the loaded bitmap with rounded corners. It first
 * paints a rounded rectangle as a mask and then composites the source over it.
 */
package app.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

public class RoundCornerTransformation implements Transformation {
    public Context context;

    public RoundCornerTransformation(Context context) {
        this.context = context;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        // Fixed radius in pixels, not scaled to the bitmap size or to screen density.
        int radius = 35;

        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        RectF rect = new RectF(new Rect(0, 0, width, height));
        canvas.drawRoundRect(rect, radius, radius, paint);

        // Draw the source only where the rounded rect was painted
        Paint bitmapPaint = new Paint();
        // SRC_ATOP keeps the mask's alpha, so the corners outside the rounded rect stay
        // transparent.
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(source, 0, 0, bitmapPaint);
        // Picasso requires the input bitmap to be recycled when a different bitmap is returned.
        source.recycle();

        return bitmap;
    }

    @Override
    public String key() {
        // Picasso uses this in its cache key; a constant value means every instance counts as the
        // same transformation.
        return "roundcorner";
    }
}
