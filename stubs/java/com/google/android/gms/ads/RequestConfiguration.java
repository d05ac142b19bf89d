/*
 * Stand-in for the AdMob SDK: the settings applied to every ad request.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class RequestConfiguration {

    private final String mMaxAdContentRating;
    private final int mTagForChildDirectedTreatment;
    private final List<String> mTestDeviceIds;

    private RequestConfiguration(String maxAdContentRating, int tagForChildDirectedTreatment, List<String> testDeviceIds) {
        mMaxAdContentRating = maxAdContentRating;
        mTagForChildDirectedTreatment = tagForChildDirectedTreatment;
        mTestDeviceIds = testDeviceIds;
    }

    /**
     * A builder holding this configuration's values.
     */
    public Builder toBuilder() {
        return new Builder()
                .setMaxAdContentRating(mMaxAdContentRating)
                .setTagForChildDirectedTreatment(mTagForChildDirectedTreatment)
                .setTestDeviceIds(mTestDeviceIds);
    }

    /**
     * Unset values: rating "", child-directed tag -1, no test devices.
     */
    public static class Builder {

        private String mMaxAdContentRating = "";
        private int mTagForChildDirectedTreatment = -1;
        private List<String> mTestDeviceIds = new ArrayList<>();

        /**
         * Any string is kept here, null included; the SDK's builder accepts only its rating
         * constants and ignores other values.
         */
        public Builder setMaxAdContentRating(String maxAdContentRating) {
            mMaxAdContentRating = maxAdContentRating;
            return this;
        }

        /**
         * Any int is kept here; the SDK's builder ignores values other than -1, 0 and 1.
         */
        public Builder setTagForChildDirectedTreatment(int tagForChildDirectedTreatment) {
            mTagForChildDirectedTreatment = tagForChildDirectedTreatment;
            return this;
        }

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            mTestDeviceIds = new ArrayList<>(testDeviceIds);
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(mMaxAdContentRating, mTagForChildDirectedTreatment, mTestDeviceIds);
        }
    }
}
