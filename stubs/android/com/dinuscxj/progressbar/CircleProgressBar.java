// Stand-in for dinuscxj's CircleProgressBar (com.dinuscxj.progressbar), which is not served; see README.
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring filled clockwise up to the progress (0 to 100), in the start colour. */
public class CircleProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private int startColor;
    private int endColor;
    private ProgressFormatter formatter;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressStartColor(int color) {
        startColor = color;
        invalidate();
    }

    public void setProgressEndColor(int color) {
        endColor = color;
        invalidate();
    }

    /** Text drawn in the middle; null draws none, which is all this stand-in draws. */
    public void setProgressFormatter(ProgressFormatter formatter) {
        this.formatter = formatter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(3f, 3f, getWidth() - 3f, getHeight() - 3f);
        paint.setColor(startColor);
        canvas.drawArc(bounds, -90f, 360f * progress / 100f, false, paint);
    }

    /** Turns the progress into the text shown in the ring. */
    public interface ProgressFormatter {
        CharSequence format(int progress, int max);
    }
}
