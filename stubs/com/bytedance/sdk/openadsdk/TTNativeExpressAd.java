// Stand-in for the ad SDK's banner ad: the real ad service is not part of this project.
// render() hands over a placeholder view of the slot's express size; a tap on it stands for
// the user's dislike.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Only onRenderSuccess is ever called. Unlike the SDK, onAdShow, onAdClicked and onRenderFail
 * never fire, and a dislike comes only from a tap on the placeholder view, reported as position 0.
 */
public class TTNativeExpressAd {
    private final Context context;
    private final AdSlot adSlot;
    private final Handler mainHandler;
    private ExpressAdInteractionListener interactionListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    TTNativeExpressAd(Context context, AdSlot adSlot, Handler mainHandler) {
        this.context = context;
        this.adSlot = adSlot;
        this.mainHandler = mainHandler;
    }

    /**
     * The stand-in shows a single ad, so there is nothing to rotate.
     */
    public void setSlideIntervalTime(int intervalMs) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public void render() {
        float density = context.getResources().getDisplayMetrics().density;
        final TextView view = new TextView(context);
        view.setText("广告");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                (int) (adSlot.expressViewWidth * density + 0.5f), (int) (adSlot.expressViewHeight * density + 0.5f)));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dislikeCallback != null) {
                    dislikeCallback.onSelected(0, "不感兴趣");
                }
            }
        });
        // The success callback is posted rather than called at once, so a listener set after
        // render but before the looper runs still receives it.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (interactionListener != null) {
                    interactionListener.onRenderSuccess(view, adSlot.expressViewWidth, adSlot.expressViewHeight);
                }
            }
        });
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
