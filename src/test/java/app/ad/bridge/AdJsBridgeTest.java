/*
 * Calls the bridge that MainActivity registers on its WebView directly, then runs the main looper
 * so that the ad SDK classes' posted answers arrive. Each test checks the banner container's
 * visibility and children, or the last URL loaded into the WebView, where a video callback appears
 * as a javascript: URL.
 */
package app.ad.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ad.util.XToast;

import com.momogame.larva.MainActivity;
import com.momogame.larva.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The page's calls to the bridge that MainActivity registers, answered by the ad SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdJsBridgeTest {
    private MainActivity activity;
    private ShadowWebView webView;
    private AdJsBridge bridge;
    private FrameLayout banner;

    @Before
    public void start() {
        // XToast.showing is static and outlives each activity, so it is cleared first; a toast
        // left over from an earlier test would otherwise cause new toasts to be dropped.
        XToast.showing = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = shadowOf((WebView) activity.findViewById(R.id.web_view));
        bridge = (AdJsBridge) webView.getJavascriptInterface(MainActivity.JS_BRIDGE_NAME);
        banner = activity.findViewById(R.id.banner_container);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertBannerHidden() {
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void bannerShowsAfterLoadAndHideLoadsTheNextUnshown() {
        // Loading alone keeps the banner hidden and empty, and only show_banner attaches the
        // rendered ad view. Hiding removes the view and loads the next banner, so the second
        // show_banner needs no load_banner call.
        bridge.load_banner();
        idle();
        assertBannerHidden();
        bridge.show_banner();
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());

        bridge.hide_banner();
        idle();
        assertBannerHidden();
        bridge.show_banner();
        idle();
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void bannerShownBeforeLoadAppearsOnRenderAndDislikeHidesIt() {
        // A show_banner made before any ad has loaded is remembered, and the banner appears once
        // loading and rendering finish. Tapping the placeholder view reports a dislike, which
        // hides and empties the container.
        bridge.show_banner();
        bridge.load_banner();
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());

        banner.getChildAt(0).performClick();
        idle();
        assertBannerHidden();
    }

    @Test
    public void bannerShownAndHiddenAtOnceFromThePageThreadStaysHidden() throws InterruptedException {
        bridge.load_banner();
        idle();
        // Both calls come from a thread other than the main one, as page calls do; once the looper
        // runs, the later hide must win.
        Thread page = new Thread(() -> {
            bridge.show_banner();
            bridge.hide_banner();
        });
        page.start();
        page.join();
        idle();
        assertBannerHidden();
    }

    @Test
    public void showVideoWithoutVideoToastsAndCallsNothing() {
        // With no video loaded, show_video shows a toast and loads no javascript: URL, so the last
        // loaded URL is still the game page.
        bridge.show_video("cb");
        idle();
        TextView toast = activity.findViewById(R.id.x_toast_message);
        assertEquals("暂时无复活视频", toast.getText().toString());
        assertEquals(activity.getString(R.string.game_url), webView.getLastLoadedUrl());
    }

    @Test
    public void completedVideoCallsBackAndNextVideoIsLoaded() {
        bridge.load_video();
        idle();
        bridge.show_video("cb");
        idle();
        assertEquals("javascript:cb(true)", webView.getLastLoadedUrl());

        // There is no load_video call between the two shows, because finishing a video loads the
        // next one.
        bridge.show_video("again");
        idle();
        assertEquals("javascript:again(true)", webView.getLastLoadedUrl());
    }
}
