// Stand-in for the ad SDK's manager: the real ad service is not part of this project.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Creates a new TTAdNative bound to the given context on each call.
 */
public class TTAdManager {

    /**
     * The stand-in needs no permission, so it asks for none.
     */
    public void requestPermissionIfNecessary(Context context) {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
