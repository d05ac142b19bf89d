/*
 * Stand-in for the ExoMedia OnPreparedListener (part of the VideoView stand-in, which plays nothing).
 */
package com.devbrackets.android.exomedia.listener;

/**
 * Told when the source is ready (posted on the main looper after it is set).
 */
public interface OnPreparedListener {
    void onPrepared();
}
