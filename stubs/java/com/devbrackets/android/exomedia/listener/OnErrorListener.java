/*
 * Stand-in for the ExoMedia OnErrorListener (part of the VideoView stand-in, which plays nothing).
 */
package com.devbrackets.android.exomedia.listener;

/**
 * Told when playback failed (never, in the stand-in: it decodes nothing).
 */
public interface OnErrorListener {
    boolean onError(Exception e);
}
