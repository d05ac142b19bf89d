/*
 * Stand-in for the Google Cast MediaStatus: a snapshot of the in-memory cast device's queue (its
 * items in order and the current item id), made by the stand-in RemoteMediaClient.
 */
package com.google.android.gms.cast;

import java.util.ArrayList;
import java.util.List;

/**
 * The media queue as it stood when the snapshot was taken.
 */
public class MediaStatus {
    public static final int REPEAT_MODE_REPEAT_OFF = 0;

    private final List<MediaQueueItem> mQueueItems;
    private final int mCurrentItemId;

    /**
     * Stand-in only: made by RemoteMediaClient#getMediaStatus(); the list is copied.
     */
    public MediaStatus(List<MediaQueueItem> queueItems, int currentItemId) {
        mQueueItems = new ArrayList<>(queueItems);
        mCurrentItemId = currentItemId;
    }

    public List<MediaQueueItem> getQueueItems() {
        return mQueueItems;
    }

    public int getQueueItemCount() {
        return mQueueItems.size();
    }

    /**
     * The item at the given index in the queue.
     */
    public MediaQueueItem getQueueItem(int index) {
        return mQueueItems.get(index);
    }

    /**
     * The id of the current item, or {@link MediaQueueItem#INVALID_ITEM_ID} when none.
     */
    public int getCurrentItemId() {
        return mCurrentItemId;
    }
}
