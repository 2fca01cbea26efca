/*
 * Fills a rounded rectangle the size of the layout with one colour, under its children, giving a
 * background with its own radius at each corner. The radii come from XML in dp and are converted
 * to pixels once, at construction. The colour defaults to colorAccent. The path and paint are
 * cached, set back to null by setOverlayColor and onSizeChanged, and rebuilt on the next draw.
 */
package com.beldezo.ios.main.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.lumoss.studio.ios.lock.screen.R;

/**
 * A RelativeLayout that draws a rounded-corner background in an overlay color
 * behind its content.
 */
public class RoundedCornerRelaiveLayout extends RelativeLayout {
    /**
     * A null value marks the cached path and paint as stale.
     */
    private Path clipPath = null;
    private Paint overlayPaint;
    /**
     * Eight values, an x and a y radius for each corner, in the order top-left, top-right,
     * bottom-right, bottom-left, which is the order Path.addRoundRect expects.
     */
    private float[] cornerRadii;
    private int overlayColor;

    public RoundedCornerRelaiveLayout(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public RoundedCornerRelaiveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public RoundedCornerRelaiveLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        int color = getResources().getColor(R.color.colorAccent);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.RoundedCornerRelaiveLayout);
        // Each attribute is read as a plain number of dp. For example, rcLeftTop = 12 at a density
        // of 2.0 gives 24 px.
        float topLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, attr.getFloat(R.styleable.RoundedCornerRelaiveLayout_rcLeftTop, 0f), dm);
        float bottomLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, attr.getFloat(R.styleable.RoundedCornerRelaiveLayout_rcLeftBottom, 0f), dm);
        float bottomRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, attr.getFloat(R.styleable.RoundedCornerRelaiveLayout_rcRightBottom, 0f), dm);
        float topRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, attr.getFloat(R.styleable.RoundedCornerRelaiveLayout_rcRightTop, 0f), dm);
        setOverlayColor(attr.getColor(R.styleable.RoundedCornerRelaiveLayout_rcColor, color));
        attr.recycle();
        cornerRadii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        // ViewGroups skip onDraw by default, so without this call the overlay would never be
        // painted.
        setWillNotDraw(false);
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
        // Clearing the path makes the next draw rebuild the paint with the new colour.
        clipPath = null;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The path and paint are built on the first draw, and again after a size change or a
        // setOverlayColor call.
        if (clipPath == null) {
            updatePath(canvas.getWidth(), canvas.getHeight());
        }

        // This runs after the view's background drawable and before the children are dispatched,
        // so the overlay sits between the two.
        canvas.drawPath(clipPath, overlayPaint);

        super.onDraw(canvas);
    }

    private void updatePath(int w, int h) {
        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        clipPath = new Path();
        clipPath.reset();
        clipPath.addRoundRect(rect, cornerRadii, Path.Direction.CW);
        overlayPaint = new Paint();
        overlayPaint.setAntiAlias(true);
        overlayPaint.setColor(overlayColor);
    }
}
