package com.norvario.mobilecountyalsheriff;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Cuts a Picasso image to a circle: the centred square of the source, painted through a round
 * mask so the corners are transparent.
 */
public class CircleTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                (source.getHeight() - size) / 2, size, size);
        // Picasso requires the source to be recycled when a new bitmap is returned.
        if (squared != source) {
            source.recycle();
        }

        Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float radius = size / 2f;
        new Canvas(circle).drawCircle(radius, radius, radius, paint);
        squared.recycle();
        return circle;
    }

    /**
     * Picasso's cache key for images that went through this transformation.
     */
    @Override
    public String key() {
        return "circle";
    }
}
