/*
 * Stand-in for the Google Cast SessionManagerListener: the session callbacks of the in-memory
 * SessionManager (see SessionManager#connectSession()). Connecting calls onSessionStarting and
 * onSessionStarted; ending calls onSessionEnding and onSessionEnded. The other callbacks are never
 * called here, as no device ever fails, suspends or resumes.
 */
package com.google.android.gms.cast.framework;

/**
 * Told of the life of cast sessions.
 */
public interface SessionManagerListener<T> {
    void onSessionStarting(T session);

    void onSessionStarted(T session, String sessionId);

    void onSessionStartFailed(T session, int error);

    void onSessionEnding(T session);

    void onSessionEnded(T session, int error);

    void onSessionResuming(T session, String sessionId);

    void onSessionResumed(T session, boolean wasSuspended);

    void onSessionResumeFailed(T session, int error);

    void onSessionSuspended(T session, int reason);
}
