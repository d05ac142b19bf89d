/*
 * Stand-in for the ExoMedia OnCompletionListener (part of the VideoView stand-in, which plays nothing).
 */
package com.devbrackets.android.exomedia.listener;

/**
 * Told when playback reached its end (in the stand-in: VideoView#finishPlayback()).
 */
public interface OnCompletionListener {
    void onCompletion();
}
