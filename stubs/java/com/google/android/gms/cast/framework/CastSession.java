/*
 * Stand-in for the Google Cast CastSession: a session with an in-memory cast device, made only by
 * SessionManager#connectSession() (a test's or run's own call), with its own RemoteMediaClient.
 */
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * One cast session. It is connected from connectSession() until it is ended.
 */
public class CastSession {
    private final String mSessionId;
    private final RemoteMediaClient mRemoteMediaClient = new RemoteMediaClient();
    boolean mConnected;

    CastSession(String sessionId) {
        mSessionId = sessionId;
    }

    String getSessionId() {
        return mSessionId;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return mRemoteMediaClient;
    }
}
