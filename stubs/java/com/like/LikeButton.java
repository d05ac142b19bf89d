/*
 * Stand-in for the LikeButton widget: a small working toggle with no animation. It shows its state
 * as a solid round shape with the word "Like" on it, red when liked and grey when not; a click
 * toggles it and tells the OnLikeListener. No XML attributes: set it up in code.
 */
package com.like;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A like toggle.
 */
public class LikeButton extends AppCompatTextView {
    private static final int COLOR_LIKED = 0xFFE53935;
    private static final int COLOR_UNLIKED = 0xFFBDBDBD;
    private static final int COLOR_TEXT = 0xFF212121;

    private final GradientDrawable mShape = new GradientDrawable();
    private boolean mLiked;
    private OnLikeListener mOnLikeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShape.setShape(GradientDrawable.OVAL);
        mShape.setColor(COLOR_UNLIKED);
        setBackground(mShape);
        setText("Like");
        setTextSize(10);
        setTextColor(COLOR_TEXT);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    /**
     * Sets the state without telling the listener.
     */
    public void setLiked(Boolean liked) {
        mLiked = liked;
        mShape.setColor(mLiked ? COLOR_LIKED : COLOR_UNLIKED);
        invalidate();
    }

    public boolean isLiked() {
        return mLiked;
    }

    public void setOnLikeListener(OnLikeListener listener) {
        mOnLikeListener = listener;
    }

    /**
     * A click toggles the state, then tells the like listener and any click listener.
     */
    @Override public boolean performClick() {
        setLiked(!mLiked);
        if (mOnLikeListener != null) {
            if (mLiked) {
                mOnLikeListener.liked(this);
            } else {
                mOnLikeListener.unLiked(this);
            }
        }
        return super.performClick();
    }
}
