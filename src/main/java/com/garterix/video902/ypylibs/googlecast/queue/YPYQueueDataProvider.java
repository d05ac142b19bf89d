package com.garterix.video902.ypylibs.googlecast.queue;

import android.content.Context;

import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.ArrayList;
import java.util.List;

/**
 * A local copy of the current cast session's queue. It follows the session's media client from
 * the moment a session starts (or at once, when one exists on creation) and copies the remote
 * queue after every queue change. After removeAll the local list is detached from the remote one
 * until the next remote change; when the session ends the copy is emptied.
 */
public class YPYQueueDataProvider {
    private static YPYQueueDataProvider sInstance;

    private final List<MediaQueueItem> mQueue = new ArrayList<>();
    private int mCurrentItemId = MediaQueueItem.INVALID_ITEM_ID;
    private boolean mDetachedQueue;
    private RemoteMediaClient mRemoteMediaClient;

    private final RemoteMediaClient.Callback mRemoteCallback = new RemoteMediaClient.Callback() {
        @Override public void onQueueStatusUpdated() {
            syncWithRemoteQueue();
        }
    };

    private final SessionManagerListener<CastSession> mSessionListener =
            new SessionManagerListener<CastSession>() {
                @Override public void onSessionStarting(CastSession session) {
                }

                @Override public void onSessionStarted(CastSession session, String sessionId) {
                    attach(session.getRemoteMediaClient());
                }

                @Override public void onSessionStartFailed(CastSession session, int error) {
                }

                @Override public void onSessionEnding(CastSession session) {
                }

                @Override public void onSessionEnded(CastSession session, int error) {
                    attach(null);
                }

                @Override public void onSessionResuming(CastSession session, String sessionId) {
                }

                @Override public void onSessionResumed(CastSession session, boolean wasSuspended) {
                    attach(session.getRemoteMediaClient());
                }

                @Override public void onSessionResumeFailed(CastSession session, int error) {
                }

                @Override public void onSessionSuspended(CastSession session, int reason) {
                }
            };

    private YPYQueueDataProvider(Context context) {
        SessionManager sessionManager = CastContext.getSharedInstance(context).getSessionManager();
        sessionManager.addSessionManagerListener(mSessionListener, CastSession.class);
        CastSession session = sessionManager.getCurrentCastSession();
        if (session != null) {
            attach(session.getRemoteMediaClient());
        }
    }

    public static synchronized YPYQueueDataProvider getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new YPYQueueDataProvider(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Follows the given client (none when null) and copies its queue.
     */
    private void attach(RemoteMediaClient client) {
        if (mRemoteMediaClient != null) {
            mRemoteMediaClient.unregisterCallback(mRemoteCallback);
        }
        mRemoteMediaClient = client;
        if (client != null) {
            client.registerCallback(mRemoteCallback);
        }
        syncWithRemoteQueue();
    }

    /**
     * Replaces the local copy with the remote queue (empty when there is no client).
     */
    private void syncWithRemoteQueue() {
        mQueue.clear();
        mCurrentItemId = MediaQueueItem.INVALID_ITEM_ID;
        if (mRemoteMediaClient != null) {
            MediaStatus status = mRemoteMediaClient.getMediaStatus();
            mQueue.addAll(status.getQueueItems());
            mCurrentItemId = status.getCurrentItemId();
        }
        mDetachedQueue = false;
    }

    /**
     * Empties the local list only; the remote queue is not touched.
     */
    public void removeAll() {
        mQueue.clear();
        mCurrentItemId = MediaQueueItem.INVALID_ITEM_ID;
        mDetachedQueue = true;
    }

    public boolean isQueueDetached() {
        return mDetachedQueue;
    }

    public int getCount() {
        return mQueue.size();
    }

    public List<MediaQueueItem> getItems() {
        return mQueue;
    }

    public int getCurrentItemId() {
        return mCurrentItemId;
    }

    /**
     * The position of the item with the given id in the local list, or -1.
     */
    public int getPositionByItemId(int itemId) {
        for (int i = 0; i < mQueue.size(); i++) {
            if (mQueue.get(i).getItemId() == itemId) {
                return i;
            }
        }
        return -1;
    }

    public MediaQueueItem getItem(int position) {
        return mQueue.get(position);
    }
}
