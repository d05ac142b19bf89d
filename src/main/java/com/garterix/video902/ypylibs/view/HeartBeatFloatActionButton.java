package com.garterix.video902.ypylibs.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A labelled button that can beat like a heart: two quick swells, then a rest, repeated until
 * stopped. Each step of the beat lasts the set duration.
 */
public class HeartBeatFloatActionButton extends AppCompatTextView {

    private static final float BEAT_SCALE = 1.2f;
    /**
     * Scale keyframes of one beat: swell, back, swell, back, then three steps of rest.
     */
    private static final float[] BEAT = {1f, BEAT_SCALE, 1f, BEAT_SCALE, 1f, 1f, 1f, 1f};

    private long mDuration = 150;
    private ObjectAnimator mAnimator;

    public HeartBeatFloatActionButton(Context context) {
        super(context);
    }

    public HeartBeatFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Length of one step of the beat in milliseconds; used by the next start.
     */
    public void setDuration(long duration) {
        mDuration = duration;
    }

    /**
     * Starts the beat when it is not running, otherwise stops it.
     */
    public void toggle() {
        if (mAnimator != null) {
            stop();
            return;
        }
        mAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat(SCALE_X, BEAT),
                PropertyValuesHolder.ofFloat(SCALE_Y, BEAT));
        mAnimator.setDuration(mDuration * (BEAT.length - 1));
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.start();
    }

    /**
     * Ends the beat and puts the button back to its normal size.
     */
    public void stop() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        setScaleX(1f);
        setScaleY(1f);
    }
}
