/*
 * Stand-in for the Google Cast SessionManager. There is no cast device and no device discovery:
 * a session is connected only by a test's or run's own call to the stand-in-only
 * connectSession(), and ended by endCurrentSession(boolean). Listeners are told on the calling
 * thread.
 */
package com.google.android.gms.cast.framework;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Holds the current cast session and tells listeners when one starts or ends.
 */
public class SessionManager {
    private final Set<SessionManagerListener<CastSession>> mListeners =
            new CopyOnWriteArraySet<>();
    private CastSession mCurrentSession;
    private int mSessionCount;

    SessionManager() {
    }

    /**
     * Adds a listener; adding one that is already there changes nothing.
     */
    public void addSessionManagerListener(SessionManagerListener<CastSession> listener,
            Class<CastSession> sessionClass) {
        mListeners.add(listener);
    }

    public void removeSessionManagerListener(SessionManagerListener<CastSession> listener,
            Class<CastSession> sessionClass) {
        mListeners.remove(listener);
    }

    /**
     * The connected session, or null when none.
     */
    public CastSession getCurrentCastSession() {
        return mCurrentSession;
    }

    /**
     * Stand-in only (tests and runs): connects a new session with an empty in-memory queue and
     * tells listeners onSessionStarting then onSessionStarted. When a session is already
     * connected, that one is returned and nothing is told.
     */
    public CastSession connectSession() {
        if (mCurrentSession != null) {
            return mCurrentSession;
        }
        mSessionCount++;
        CastSession session = new CastSession("session-" + mSessionCount);
        for (SessionManagerListener<CastSession> listener : mListeners) {
            listener.onSessionStarting(session);
        }
        session.mConnected = true;
        mCurrentSession = session;
        for (SessionManagerListener<CastSession> listener : mListeners) {
            listener.onSessionStarted(session, session.getSessionId());
        }
        return session;
    }

    /**
     * Ends the current session, if any, telling listeners onSessionEnding then onSessionEnded
     * (error 0). Its queue goes with it whatever stopCasting says.
     */
    public void endCurrentSession(boolean stopCasting) {
        CastSession session = mCurrentSession;
        if (session == null) {
            return;
        }
        for (SessionManagerListener<CastSession> listener : mListeners) {
            listener.onSessionEnding(session);
        }
        session.mConnected = false;
        mCurrentSession = null;
        for (SessionManagerListener<CastSession> listener : mListeners) {
            listener.onSessionEnded(session, 0);
        }
    }
}
