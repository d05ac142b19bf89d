/*
 * Stand-in for the ExoMedia VideoView: plain player state, no decoding and no picture (a black
 * background only). Setting a source posts onPrepared on the main looper; the position advances
 * with SystemClock.uptimeMillis while playing; the duration is never known (-1). Playback ends only
 * by the stand-in-only finishPlayback(), for tests and runs.
 */
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

/**
 * A video player view holding the state of one source.
 */
public class VideoView extends RelativeLayout {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Uri mVideoUri;
    private int mSourceCount;
    private boolean mPlaying;
    private long mPosition;
    private long mPlayStartTime;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    /**
     * Stops any playback and posts onPrepared for the new source (which is not read: nothing is
     * decoded). A source replaced before its onPrepared has run is never reported.
     */
    public void setVideoURI(Uri uri) {
        stopPlayback();
        mVideoUri = uri;
        final int source = ++mSourceCount;
        mHandler.post(() -> {
            if (source == mSourceCount && mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared();
            }
        });
    }

    /**
     * The source last set, or null after release.
     */
    public Uri getVideoUri() {
        return mVideoUri;
    }

    public void start() {
        if (!mPlaying) {
            mPlaying = true;
            mPlayStartTime = SystemClock.uptimeMillis();
        }
    }

    public void pause() {
        if (mPlaying) {
            mPosition = getCurrentPosition();
            mPlaying = false;
        }
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /**
     * Moves to the given position; a negative one means 0. The duration is never known here, so
     * there is no upper bound.
     */
    public void seekTo(long milliSeconds) {
        mPosition = Math.max(0, milliSeconds);
        mPlayStartTime = SystemClock.uptimeMillis();
    }

    public long getCurrentPosition() {
        if (mPlaying) {
            return mPosition + SystemClock.uptimeMillis() - mPlayStartTime;
        }
        return mPosition;
    }

    /**
     * Nothing is decoded, so the duration is unknown: -1.
     */
    public long getDuration() {
        return -1;
    }

    /**
     * Stops and goes back to the start; the source stays.
     */
    public void stopPlayback() {
        mPlaying = false;
        mPosition = 0;
    }

    /**
     * Stops and drops the source; a pending onPrepared is not reported.
     */
    public void release() {
        stopPlayback();
        mVideoUri = null;
        mSourceCount++;
    }

    /**
     * Stand-in only (tests and runs): the source plays to its end. Playback stops where it is and
     * the completion listener is told.
     */
    public void finishPlayback() {
        pause();
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion();
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    /**
     * Kept only: nothing is decoded, so nothing fails.
     */
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }
}
