/*
 * Exposes ad actions to page JavaScript through methods marked @JavascriptInterface, loading and
 * showing a banner and a rewarded video with the ad loader that the constructor creates. The
 * banner path runs load_banner, then render, then onRenderSuccess, which stores the view and calls
 * show_banner if the page has already asked for it; hide_banner clears that view and starts a
 * fresh load. The video path runs load_video, which only stores the loaded ad, then show_video,
 * which plays it and, once a completed video is closed, calls back into the page through
 * evaluateJs. setBannerInfo must run before load_banner so the slot gets a real size. Fields are
 * shared between JavaScript bridge calls, SDK callbacks and runnables on the UI thread.
 */
package app.ad.bridge;

import android.app.Activity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import app.ad.util.Logger;
import app.ad.util.ScreenUtils;
import app.ad.util.XToast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.List;

public class AdJsBridge {
    private Activity activity;
    private WebViewController webViewController;
    private TTAdManager adManager;
    private TTAdNative adNative;
    private FrameLayout bannerContainer;
    private int bannerHeight;
    private int bannerWidth;
    private View bannerView;
    /**
     * Remembers that the page asked for the banner, so a render that finishes later still shows
     * it; volatile because bridge calls run off the UI thread while the runnables that act on it
     * run on the UI thread.
     */
    private volatile boolean showBannerRequested;
    /**
     * Holds the last loaded video until show_video plays it; onAdClose sets it back to null so a
     * closed ad is never played again from this field.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Set when the video plays to its end and cleared after onAdClose has passed it to the page,
     * so a video closed before completing reports nothing.
     */
    private volatile boolean rewardPending;

    /**
     * Gets the SDK's shared manager, lets it ask this activity for any permissions it needs, then
     * creates the one loader that both load_banner and load_video use.
     */
    public AdJsBridge(Activity activity, WebViewController webViewController) {
        this.activity = activity;
        this.webViewController = webViewController;
        adManager = TTAdSdk.getAdManager();
        adManager.requestPermissionIfNecessary(activity);
        adNative = adManager.createAdNative(activity);
    }

    /**
     * Stores the container and its size in dp; until this runs, bannerWidth and bannerHeight are 0
     * and load_banner requests a slot of size 0 by 0.
     */
    public void setBannerInfo(FrameLayout bannerContainer, int height, int width) {
        this.bannerContainer = bannerContainer;
        this.bannerHeight = height;
        this.bannerWidth = width;
        Logger.debug("CTHY", "Set Banner Info, height: %d dp, width: %d dp", height, width);
    }

    /**
     * Builds a banner slot from the stored size and requests it; nothing is shown here, because
     * the result arrives later in the listener below.
     */
    @JavascriptInterface
    public void load_banner() {
        Logger.info("CTHY", "Load Banner called, start load banner");
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("945152106")
                .setImageAcceptedSize(bannerWidth, bannerHeight) // Image size
                .setExpressViewAcceptedSize(bannerWidth, bannerHeight) // Ad View size in dp
                .setSupportDeepLink(true)
                .setUserID("") // User ID
                .setOrientation(1)
                .build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.info("CTHY", "Load Banner onError code %d, message %s", code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Logger.info("CTHY", "Load Banner Success");
                // A null or empty list ends this load with only a log, leaving bannerView as it
                // was.
                if (ads == null || ads.size() == 0) {
                    Logger.error("CTHY", "Banner load onSuccess called, but no ad return");
                    return;
                }
                // Only the first returned ad is used.
                final TTNativeExpressAd ttNativeExpressAd = ads.get(0);
                // The interval is in milliseconds: 30*1000 gives 30000, a slide interval of 30
                // seconds.
                ttNativeExpressAd.setSlideIntervalTime(30*1000);
                ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {}

                    @Override
                    public void onAdShow(View view, int type) {}

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Logger.info("CTHY", "Banner AD render fail, code: %d, message: %s", code, msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Logger.debug("CTHY", "Banner render success width: %f, height: %f", width, height);
                        if(view == null) {
                            Logger.error("CTHY", "Banner Ad render success but view is null");
                            return;
                        }
                        // The rendered view is kept even when the page has not asked for it yet,
                        // so a later show_banner can attach it at once.
                        bannerView = view;
                        // Covers show_banner having been called before rendering finished; that
                        // earlier call found bannerView null and only set the flag.
                        if(showBannerRequested) {
                            show_banner();
                        }
                    }
                });
                ttNativeExpressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        // Choosing a dislike reason removes the banner the same way the page
                        // would, which also starts loading a replacement.
                        hide_banner();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                // Rendering is what triggers onRenderSuccess or onRenderFail; without it the
                // loaded ad never yields a view.
                ttNativeExpressAd.render();
            }
        });
    }

    /**
     * Sets the flag first, so if no view is ready yet the next successful render shows the banner;
     * the view itself is attached on the UI thread, where view changes must happen.
     */
    @JavascriptInterface
    public void show_banner() {
        Logger.info("CTHY", "Show Banner Called, will try to show banner");
        showBannerRequested = true;
        if(bannerView != null && bannerContainer != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // hide_banner may have cleared the field since the check above.
                    View view = bannerView;
                    if(view == null) {
                        return;
                    }
                    bannerContainer.setVisibility(View.VISIBLE);
                    // Clears any earlier banner so repeated show calls never stack views in the
                    // container.
                    bannerContainer.removeAllViews();
                    bannerContainer.addView(view);
                }
            });
        }
    }

    /**
     * Clears the flag and the stored view, then starts a new load so a fresh banner is ready for
     * the next show_banner; the container is touched only when it is currently visible.
     */
    @JavascriptInterface
    public void hide_banner() {
        Logger.info("CTHY", "Hide Banner Called, will try to hide banner");
        showBannerRequested = false;
        bannerView = null;
        // The flag is already false, so the render of this new load stores its view without
        // showing it.
        load_banner();
        if(bannerContainer != null && bannerContainer.getVisibility() == View.VISIBLE) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerContainer.removeAllViews();
                    bannerContainer.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Requests a full-screen rewarded video sized to the screen with a reward amount of 1; the
     * loaded ad is only stored, not played.
     */
    @JavascriptInterface
    public void load_video() {
        Logger.info("CTHY", "Load reward video Called, start load video");
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("945152110")
                .setImageAcceptedSize(ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity))
                .setSupportDeepLink(true)
                .setUserID("") // User id
                .setRewardName("复活")
                .setRewardAmount(1)
                .setOrientation(1)
                .build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.info("CTHY", "Load reward video failed, code: %d, message: %s", code, message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Logger.info("CTHY", "Load reward video Success");
                // Replaces any earlier unplayed ad, so show_video always plays the latest one.
                rewardVideoAd = ad;
            }

            @Override
            public void onRewardVideoCached() {
                Logger.info("CTHY", "Load reward video Cached");
            }
        });
    }

    /**
     * callback names a page function that is called as callback(true) after a completed video
     * closes; if no ad is loaded, a toast is shown instead and the callback is never called.
     */
    @JavascriptInterface
    public void show_video(final String callback) {
        if(rewardVideoAd != null) {
            rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    Logger.info("CTHY", "Reward video onAdShow");
                }

                @Override
                public void onAdVideoBarClick() {
                    Logger.info("CTHY", "Reward video onAdVideoBarClick");
                }

                @Override
                public void onAdClose() {
                    Logger.info("CTHY", "Reward video onAdClose");
                    // Clearing before reloading means a show_video made before the new ad arrives
                    // gets the toast rather than replaying the closed ad.
                    rewardVideoAd = null;
                    load_video(); // Reload for next
                    if(rewardPending) {
                        // rewardPending is always true here, so with callback "revive" the page
                        // runs revive(true).
                        evaluateJs(callback + "(" + rewardPending + ")");
                        rewardPending = false;
                    }
                }

                @Override
                public void onVideoComplete() {
                    Logger.info("CTHY", "Reward video onVideoComplete");
                    rewardPending = true;
                }

                @Override
                public void onVideoError() {
                    Logger.error("CTHY", "Reward video onVideoError for some reason");
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    Logger.info("CTHY", "Reward video onRewardVerify verify: %b, amount: %d, name: %s", rewardVerify, rewardAmount, rewardName);
                }

                @Override
                public void onSkippedVideo() {
                    Logger.info("CTHY", "Reward video onSkippedVideo");
                }
            });
            // The listener is attached before playing starts, so no event from this showing is
            // missed; playing itself must start on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rewardVideoAd.showRewardVideoAd(activity);
                }
            });
        } else {
            Logger.debug("CTHY", "Reward video does not ready");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    XToast.makeText(activity, "暂时无复活视频").show();
                }
            });
        }
    }

    /**
     * Lets page scripts write to the app log under the same tag as the bridge.
     */
    @JavascriptInterface
    public void log(String msg) {
        Logger.info("CTHY", msg);
    }

    /**
     * Runs code in the page by loading a javascript: URL on the UI thread, since WebView calls
     * must come from there.
     */
    private void evaluateJs(final String javascriptCode) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webViewController.loadUrl("javascript:" + javascriptCode);
            }
        });
    }
}
