package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.os.SystemClock;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the support library's CircularProgressDrawable: a spinning arc, drawn in the first
 * colour of the scheme, a full turn a second while started.
 */
public class CircularProgressDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float centerRadius;
    private boolean running;

    public CircularProgressDrawable(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public float getStrokeWidth() {
        return paint.getStrokeWidth() / density;
    }

    public void setStrokeWidth(float strokeWidth) {
        // Scales by display density, where the library's setStrokeWidth takes pixels.
        paint.setStrokeWidth(strokeWidth * density);
        invalidateSelf();
    }

    public float getCenterRadius() {
        return centerRadius / density;
    }

    public void setCenterRadius(float centerRadius) {
        // Scales by display density, where the library's setCenterRadius takes pixels.
        this.centerRadius = centerRadius * density;
        invalidateSelf();
    }

    public void setColorSchemeColors(int... colors) {
        paint.setColor(colors[0]);
        invalidateSelf();
    }

    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        float cx = getBounds().exactCenterX();
        float cy = getBounds().exactCenterY();
        RectF arc = new RectF(cx - centerRadius, cy - centerRadius, cx + centerRadius, cy + centerRadius);
        float startAngle = (SystemClock.uptimeMillis() % 1000) * 360f / 1000;
        // A fixed 270-degree arc, where the library's arc grows and shrinks as it turns.
        canvas.drawArc(arc, startAngle, 270, false, paint);
        if (running) {
            invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
