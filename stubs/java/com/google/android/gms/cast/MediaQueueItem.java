/*
 * Stand-in for the Google Cast MediaQueueItem: one entry of a cast device's media queue, kept in
 * memory. Items are made without an id; the in-memory RemoteMediaClient gives each queued item a
 * fresh one through the stand-in-only Builder#setItemId(int).
 */
package com.google.android.gms.cast;

/**
 * One queue entry: the media, its queue id, autoplay and preload time in seconds.
 */
public class MediaQueueItem {
    /** The id of an item that is not (yet) in a queue. */
    public static final int INVALID_ITEM_ID = 0;

    private final MediaInfo mMedia;
    private int mItemId = INVALID_ITEM_ID;
    private boolean mAutoplay = true;
    private double mPreloadTime;

    MediaQueueItem(MediaInfo media) {
        mMedia = media;
    }

    public int getItemId() {
        return mItemId;
    }

    public MediaInfo getMedia() {
        return mMedia;
    }

    public boolean getAutoplay() {
        return mAutoplay;
    }

    public double getPreloadTime() {
        return mPreloadTime;
    }

    public static class Builder {
        private final MediaQueueItem mItem;

        public Builder(MediaInfo media) {
            mItem = new MediaQueueItem(media);
        }

        /**
         * Starts from a copy of the given item, its id included.
         */
        public Builder(MediaQueueItem item) {
            mItem = new MediaQueueItem(item.mMedia);
            mItem.mItemId = item.mItemId;
            mItem.mAutoplay = item.mAutoplay;
            mItem.mPreloadTime = item.mPreloadTime;
        }

        public Builder setAutoplay(boolean autoplay) {
            mItem.mAutoplay = autoplay;
            return this;
        }

        public Builder setPreloadTime(double preloadTime) {
            mItem.mPreloadTime = preloadTime;
            return this;
        }

        public Builder clearItemId() {
            mItem.mItemId = INVALID_ITEM_ID;
            return this;
        }

        /**
         * Stand-in only: the in-memory RemoteMediaClient sets the id an item gets in its queue.
         */
        public Builder setItemId(int itemId) {
            mItem.mItemId = itemId;
            return this;
        }

        public MediaQueueItem build() {
            return mItem;
        }
    }
}
