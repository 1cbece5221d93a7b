// Stand-in for the ad SDK's dislike types: the real ad service is not part of this project.
package com.bytedance.sdk.openadsdk;

/**
 * Only the dislike callback type is declared here.
 */
public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
