/*
 * A square keypad key that draws either a one-character label or a back-arrow bitmap, centred over
 * a white circle that grows and fades in when touched. onMeasure fixes the square side and derives
 * the drawing size and text size from it. onDraw reads those values along with circleRadius and
 * circleAlpha, which the two animators update. Touch handling and the press animator's end
 * listener share the released and animationEnded flags, so the release fade starts only after the
 * press animation has finished, however quickly the finger lifts. Attributes and animators are set
 * up only by the two constructors that take an AttributeSet, and the paints are created on the
 * first draw.
 */
package com.beldezo.ios.main.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.beldezo.ios.main.ui.settings.data.AppSettings;
import com.lumoss.studio.ios.lock.screen.R;

public class NumberImageView extends ImageView {

    private ValueAnimator pressAnimator;
    private ValueAnimator releaseAnimator;
    private Paint textPaint;
    private Paint circlePaint;
    private String text;
    private float textSize;
    /**
     * Side of the drawing square in pixels, set to 98% of the measured side; the circle, text and
     * icon are all centred at half of it.
     */
    private int size;
    /**
     * Alpha from 0 to 255 for the circle paint, written by both animators: it rises to 192 while
     * pressing (0.8 × 240), then starts from 144 on release (0.8 × 180) and falls to 0.
     */
    private int circleAlpha;
    /**
     * Set when the finger lifts before the press animation ends, so that the press end listener
     * can start the release itself.
     */
    private boolean released;
    private Bitmap backIcon;

    private Rect textBounds = new Rect();
    /**
     * Only the press animator writes this value, so during the release fade the radius stays at
     * 0.4 of size.
     */
    private float circleRadius = 0;

    /**
     * True once the press animator has finished for the current touch, and reset on each
     * ACTION_DOWN.
     */
    boolean animationEnded = false;
    boolean backButton = false;

    public NumberImageView(Context context) {
        super(context);
    }

    public NumberImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public NumberImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn unless the key has a label or is a back button.
        if (text != null || backButton) {
            if (textPaint == null) {
                initPaints(getContext());
            }
            // A later measure may change textSize, so the paint takes it again on each draw.
            textPaint.setTextSize(textSize);

            if(!backButton) {
                // Only the first character is measured for height, which is used for vertical
                // centring, while measureText gives the full width for horizontal centring.
                textPaint.getTextBounds(text, 0, 1, textBounds);
                float width = textPaint.measureText(text);

                circlePaint.setAlpha(circleAlpha);
                canvas.drawCircle(size / 2f, size / 2f, circleRadius, circlePaint);
                int height = textBounds.height();
                // The x position is shifted left by half the text width. The baseline sits half a
                // glyph height below the centre, so the glyph's box is centred vertically.
                canvas.drawText(text, (size / 2) - width / 2f, size / 2 + height / 2f, textPaint);
            }

            if(backButton) {
                circlePaint.setAlpha(circleAlpha);
                canvas.drawCircle(size / 2f, size / 2f, circleRadius, circlePaint);
                // The bitmap is drawn at its own pixel size, not scaled to the key, and centred
                // using half its width and height.
                canvas.drawBitmap(backIcon, (float)size / 2 - backIcon.getWidth() / 2, (float)size / 2 - backIcon.getHeight() / 2, null);
            }
        }
        // Any drawable set on the ImageView is painted after, and so on top of, the circle and
        // label.
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under AT_MOST each side is capped at 500 px.
        int maxHeight = 500;
        int maxWidth = 500;

        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);

        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);

        int layoutHeight = 0;
        int layoutWidth = 0;

        switch (hMode) {
            case MeasureSpec.AT_MOST:
                layoutHeight = Math.min(maxHeight, hSize);
                break;
            case MeasureSpec.EXACTLY:
                layoutHeight = hSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                // UNSPECIFIED gives 0, and because the smaller side wins below, the key then
                // measures 0 × 0.
                layoutHeight = 0;
                break;
        }

        switch (wMode) {
            case MeasureSpec.AT_MOST:
                layoutWidth = Math.min(maxWidth, wSize);
                break;
            case MeasureSpec.EXACTLY:
                layoutWidth = wSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                layoutWidth = 0;
                break;
        }

        // For example, width EXACTLY 300 and height AT_MOST 800 give a height of min(500, 800) =
        // 500, so layoutSize is 300, size is 294 and textSize is 205.8.
        int layoutSize = Math.min(layoutWidth,layoutHeight);
        size = (int) (layoutSize * 0.98f);
        textSize = size * 0.7f;
        setMeasuredDimension(layoutSize,layoutSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Other actions, such as moves, match no case, but the method still returns true, so the
        // view keeps receiving the gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                animationEnded = false;
                released = false;
                pressAnimator.start();
                // The click fires on finger down, not on release.
                performClick();
                break;
            case MotionEvent.ACTION_UP:
                // If the press animation is done, the fade starts now; otherwise the press end
                // listener starts it once released is seen.
                if(animationEnded) {
                    releaseAnimator.start();
                } else {
                    released = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if(animationEnded) {
                    releaseAnimator.start();
                } else {
                    released = true;
                }
                break;
        }
        return true;
    }

    protected void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attr = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.NumberImageView,
                0, 0);

        this.text = attr.getString(R.styleable.NumberImageView_keyText);
        this.backButton = attr.getBoolean(R.styleable.NumberImageView_keyBack, false);

        Log.e("numberImageView", "BACK BUTTON" + backButton);
        attr.recycle();
        if(this.backButton) {
            backIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_back_white_24dp);
        }
        initAnimators();
    }

    protected void initAnimators() {
        pressAnimator = ValueAnimator.ofFloat(0f, 0.8f);

        // setFrameDelay is a static setting, so it applies to every animator in the process, not
        // only to these two.
        ObjectAnimator.setFrameDelay(5);
        pressAnimator.setDuration(150);

        pressAnimator.setInterpolator(new LinearInterpolator());
        pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                // For example, with size 294 and val 0.8 the radius is 117.6, so the finished
                // circle spans 80% of the drawing square.
                circleRadius = (size / 2f) * val;
                circleAlpha = (int) (val * 240);
                invalidate();
            }
        });
        pressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animationEnded = true;
                // This handles an ACTION_UP or ACTION_CANCEL that arrived while the press was
                // still animating.
                if (released) {
                    releaseAnimator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // The release animates only the alpha, so the circle fades out at full size instead of
        // shrinking.
        releaseAnimator = ValueAnimator.ofFloat(0.8f, 0f);
        releaseAnimator.setDuration(150);

        releaseAnimator.setInterpolator(new LinearInterpolator());

        releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                circleAlpha = (int) (val * 180);
                invalidate();
            }
        });
    }

    private void initPaints(Context context) {
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        // The typeface is read once, when the paint is created, so a later change in AppSettings
        // does not reach a key that has already been drawn.
        textPaint.setTypeface(AppSettings.getInstance().getTypeface());

        circlePaint = new Paint();
        // The alpha of 180 is replaced on every draw by setAlpha(circleAlpha), so only the white
        // colour lasts.
        circlePaint.setColor(Color.argb(180, 255, 255, 255));
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
    }
}
