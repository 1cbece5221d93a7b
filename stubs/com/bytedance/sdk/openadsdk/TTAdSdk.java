// Stand-in for the ad SDK's entry point: the real ad service is not part of this project.
package com.bytedance.sdk.openadsdk;

/**
 * Each getAdManager call builds a new TTAdManager.
 */
public class TTAdSdk {

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
