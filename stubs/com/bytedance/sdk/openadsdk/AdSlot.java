// Stand-in for the ad SDK's ad request: the real ad service is not part of this project.
// It keeps what the stand-in's ads use: the banner's express size and the video's reward.
package com.bytedance.sdk.openadsdk;

/**
 * Holds only the banner express size in dp and the reward name and amount that the ad classes here
 * read.
 */
public class AdSlot {
    float expressViewWidth;
    float expressViewHeight;
    String rewardName;
    int rewardAmount;

    public static class Builder {
        private final AdSlot adSlot = new AdSlot();

        /**
         * The stand-in serves every code id, image size, deep link setting, user and
         * orientation alike, so these are not kept.
         */
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setUserID(String userID) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        /**
         * @param width  ad view width in dp
         * @param height ad view height in dp
         */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            adSlot.expressViewWidth = width;
            adSlot.expressViewHeight = height;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            adSlot.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            adSlot.rewardAmount = rewardAmount;
            return this;
        }

        public AdSlot build() {
            return adSlot;
        }
    }
}
