// Stand-in for Firebase Remote Config: its settings, only the minimum fetch interval.
package com.google.firebase.remoteconfig;

/**
 * Holds only a minimum fetch interval, which defaults to 0 here, unlike Firebase's 12-hour
 * default.
 */
public class FirebaseRemoteConfigSettings {

    private final long mMinimumFetchInterval;

    private FirebaseRemoteConfigSettings(Builder builder) {
        mMinimumFetchInterval = builder.mMinimumFetchInterval;
    }

    public long getMinimumFetchIntervalInSeconds() {
        return mMinimumFetchInterval;
    }

    public static class Builder {

        private long mMinimumFetchInterval;

        public Builder setMinimumFetchIntervalInSeconds(long duration) {
            mMinimumFetchInterval = duration;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
