/*
 * Exercises XToast on MainActivity's content view: only one toast shows at a time, it sits at the
 * top centre, and it is removed after its display time plus its exit animation. The timings are
 * driven by idling the main looper for fixed amounts.
 */
package app.ad.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.momogame.larva.MainActivity;
import com.momogame.larva.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XToastTest {
    private MainActivity activity;
    private ViewGroup content;

    @Before
    public void start() {
        // The flag is static and shared across activities, so it is cleared here to keep earlier
        // tests from blocking this one.
        XToast.showing = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void toastShowsAtTopDropsSecondAndLeavesAfterExitAnimation() {
        int before = content.getChildCount();
        XToast.makeText(activity, "hello").show();
        // This toast is shown while "hello" is still up, so it is dropped and only one child is
        // added.
        XToast.makeText(activity, "dropped").show();

        assertEquals(before + 1, content.getChildCount());
        View toast = content.getChildAt(before);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) toast.getLayoutParams()).gravity);
        assertEquals("hello", ((TextView) toast.findViewById(R.id.x_toast_message)).getText().toString());

        // The toast is still attached and showing at 2400 ms; by 3400 ms its exit animation has
        // ended, the view is detached and the static flag is clear.
        idleFor(2400);
        assertSame(content, toast.getParent());
        assertTrue(XToast.isShowing());
        idleFor(1000);
        assertNull(toast.getParent());
        assertFalse(XToast.isShowing());
    }

    @Test
    public void earlyDismissedToastDoesNotEndTheNextOne() {
        XToast first = XToast.makeText(activity, "first");
        first.show();
        idleFor(1000);
        // The first toast is dismissed early and another is shown at once; nothing the first toast
        // scheduled may end the second, which must still be showing 2200 ms after it appeared.
        first.dismiss();
        XToast.makeText(activity, "second").show();
        idleFor(2200);
        assertTrue(XToast.isShowing());
    }

    @Test
    public void slideToastOnlySlidesAndFades() {
        // With 1 as the last argument and as buildAnimatorSet's argument, the set holds exactly a
        // translationY animator and an alpha animator, in that order.
        XToast toast = XToast.makeText(activity, null, "slide", 1000, 1);
        List<String> properties = new ArrayList<>();
        for (Animator animator : toast.buildAnimatorSet(1).getChildAnimations())
            properties.add(((ObjectAnimator) animator).getPropertyName());
        assertEquals(Arrays.asList("translationY", "alpha"), properties);
    }

    @Test
    public void customViewIsShownInsteadOfTheStandardLayout() {
        View custom = new View(activity);
        // A custom view is wrapped in one container that is added to content, and the standard
        // message view is not inflated.
        XToast.makeText(activity, custom, "unused", 1000, 0).show();

        assertSame(content, ((View) custom.getParent()).getParent());
        assertNull(content.findViewById(R.id.x_toast_message));
    }
}
