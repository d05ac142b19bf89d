package com.garterix.video902.ypylibs.googlecast.queue;

import com.google.android.gms.cast.MediaQueueItem;

import java.util.List;

/**
 * Helpers for building cast queues.
 */
public class YPYQueueUtils {

    /**
     * Copies of the items without their queue ids, in order, followed by currentItem. The result
     * can be loaded as a new queue, where every item gets a new id.
     */
    public static MediaQueueItem[] rebuildQueueAndAppend(List<MediaQueueItem> items,
            MediaQueueItem currentItem) {
        MediaQueueItem[] newItems = new MediaQueueItem[items.size() + 1];
        for (int i = 0; i < items.size(); i++) {
            newItems[i] = new MediaQueueItem.Builder(items.get(i)).clearItemId().build();
        }
        newItems[items.size()] = currentItem;
        return newItems;
    }
}
