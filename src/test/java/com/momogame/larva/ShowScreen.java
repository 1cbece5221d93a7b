/*
 * Starts MainActivity and prints the loaded URL, the bridge's class name and an indented tree of
 * the content view, giving each view's class, id entry name and visibility.
 */
package com.momogame.larva;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The README's start command: starts MainActivity in Robolectric and prints what its screen holds.
 * Not a test; its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowScreen {

    @Test
    public void show() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.web_view));
        System.out.println("loaded URL: " + webView.getLastLoadedUrl());
        System.out.println("bridge: " + MainActivity.JS_BRIDGE_NAME + " -> "
                + webView.getJavascriptInterface(MainActivity.JS_BRIDGE_NAME).getClass().getName());
        print(activity.findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        // Views without an id print no @name, and getResourceEntryName is called only for views
        // whose id is set.
        String id = view.getId() == View.NO_ID ? "" : " @" + view.getResources().getResourceEntryName(view.getId());
        // Any visibility other than VISIBLE or GONE prints as invisible.
        String visibility = view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.GONE ? "gone" : "invisible";
        System.out.println(indent + view.getClass().getSimpleName() + id + " (" + visibility + ")");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each nesting level adds two spaces, so a view's depth shows as its indentation.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
