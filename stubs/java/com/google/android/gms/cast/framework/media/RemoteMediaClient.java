/*
 * Stand-in for the Google Cast RemoteMediaClient: the media queue of an in-memory cast device.
 * There is no device and nothing is played; the client keeps the queue (items in order, each with
 * a fresh item id, and the current item) and tells its callbacks after every queue change. One
 * client belongs to each CastSession made by SessionManager#connectSession().
 */
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads and edits the queue of the session's device. The JSONObject arguments (custom data) are
 * accepted and not used.
 */
public class RemoteMediaClient {
    private final List<MediaQueueItem> mQueue = new ArrayList<>();
    private final List<Callback> mCallbacks = new CopyOnWriteArrayList<>();
    private int mCurrentItemId = MediaQueueItem.INVALID_ITEM_ID;
    private int mNextItemId = 1;

    /**
     * Stand-in only: made by CastSession.
     */
    public RemoteMediaClient() {
    }

    /**
     * Replaces the queue with the given items and makes the one at startIndex current.
     * The repeat mode is accepted and not used.
     */
    public void queueLoad(MediaQueueItem[] items, int startIndex, int repeatMode,
            JSONObject customData) {
        mQueue.clear();
        for (MediaQueueItem item : items) {
            mQueue.add(withNewId(item));
        }
        mCurrentItemId = mQueue.get(startIndex).getItemId();
        notifyQueueChanged();
    }

    /**
     * Inserts the item before the item with id beforeItemId (at the end when no item has that
     * id) and makes it current.
     */
    public void queueInsertAndPlayItem(MediaQueueItem item, int beforeItemId,
            JSONObject customData) {
        MediaQueueItem newItem = withNewId(item);
        mQueue.add(indexBefore(beforeItemId), newItem);
        mCurrentItemId = newItem.getItemId();
        notifyQueueChanged();
    }

    /**
     * Inserts the items, in order, before the item with id beforeItemId (at the end when no item
     * has that id). The current item stays.
     */
    public void queueInsertItems(MediaQueueItem[] items, int beforeItemId,
            JSONObject customData) {
        int index = indexBefore(beforeItemId);
        for (MediaQueueItem item : items) {
            mQueue.add(index++, withNewId(item));
        }
        notifyQueueChanged();
    }

    /**
     * Adds the item at the end of the queue. The current item stays.
     */
    public void queueAppendItem(MediaQueueItem item, JSONObject customData) {
        mQueue.add(withNewId(item));
        notifyQueueChanged();
    }

    /**
     * A snapshot of the queue and its current item.
     */
    public MediaStatus getMediaStatus() {
        return new MediaStatus(mQueue, mCurrentItemId);
    }

    /**
     * The current queue item, or null when the queue has none.
     */
    public MediaQueueItem getCurrentItem() {
        for (MediaQueueItem item : mQueue) {
            if (item.getItemId() == mCurrentItemId) {
                return item;
            }
        }
        return null;
    }

    /**
     * The media of the current item, or null when the queue has none.
     */
    public MediaInfo getMediaInfo() {
        MediaQueueItem item = getCurrentItem();
        return item != null ? item.getMedia() : null;
    }

    /**
     * The device plays its current item as soon as there is one.
     */
    public boolean isPlaying() {
        return getCurrentItem() != null;
    }

    public void registerCallback(Callback callback) {
        mCallbacks.add(callback);
    }

    public void unregisterCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    private MediaQueueItem withNewId(MediaQueueItem item) {
        return new MediaQueueItem.Builder(item).setItemId(mNextItemId++).build();
    }

    private int indexBefore(int itemId) {
        for (int i = 0; i < mQueue.size(); i++) {
            if (mQueue.get(i).getItemId() == itemId) {
                return i;
            }
        }
        return mQueue.size();
    }

    private void notifyQueueChanged() {
        for (Callback callback : mCallbacks) {
            callback.onStatusUpdated();
            callback.onQueueStatusUpdated();
        }
    }

    /**
     * Told after every change of the queue, on the thread that made it.
     */
    public abstract static class Callback {
        public void onStatusUpdated() {
        }

        public void onQueueStatusUpdated() {
        }
    }
}
