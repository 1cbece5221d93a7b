/*
 * Shows a message view at the top of an activity's content area, animates it in, and after a delay
 * animates it out and removes it. makeText builds a wrap-content container holding either an
 * inflated text layout or a custom view and measures it in advance; show adds the container to the
 * parent, starts the enter animation and posts a delayed message of code 2 to the main-looper
 * handler; that handler runs the exit animation and calls dismiss when it ends. A static flag
 * shared by all instances allows one visible toast at a time.
 */
package app.ad.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.momogame.larva.R;

/**
 * android.widget.Toast 的替代工具
 * 允许自定义浮动消息的view和动画
 */
public class XToast {
    public ViewGroup parentView;
    public View view;
    public int duration;
    /**
     * 1 slides and fades, 2 scales, and 0 or any other value only fades; see buildAnimatorSet.
     */
    public int animationType;
    @SuppressLint("HandlerLeak")
    public Handler handler= new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 2) {
                Logger.warn("CTHY", "Unknown xToast handler msg, ignore. msg: %s", msg.toString());
                return;
            }

            // Skips the exit animation when nothing is flagged as showing, for example after
            // dismiss has already run.
            if (!isShowing())
                return;

            AnimatorSet animatorSet = buildAnimatorSet(2);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The view is removed only after the exit animation finishes, so it stays
                    // attached while fading or shrinking out.
                    dismiss();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.start();
        }
    };

    /**
     * Static and volatile, so one flag is shared by every instance.
     */
    public static volatile boolean showing = false;

    public XToast(ViewGroup parentView, View view, int duration, int animationType) {
        this.parentView = parentView;// 父布局，添加位置
        this.view = view;// 需要显示的view
        this.duration = duration;// 显示时长
        this.animationType = animationType;// 动画类型
    }

    /**
     * 生成提示
     *
     * @param activity 父Activity实例
     * @param msg      提示文本
     * @return 构造好的XToast实例
     */
    public static XToast makeText(Activity activity, String msg) {
        // Uses the built-in layout, shows for 2500 ms and uses the scale animation (type 2).
        return makeText(activity, null, msg, 2500, 2);
    }

    /**
     * 生成提示
     *
     * @param activity      父Activity实例
     * @param customView    自定义view
     * @param text          提示框内容
     * @param duration      显示时长
     * @param animationType 动画类型
     * @return 构造好的xToast实例
     */
    public static XToast makeText(Activity activity, View customView, String text, int duration, int animationType) {
        ViewGroup parentView;
        Context ctx;
        ViewGroup container;
        FrameLayout.LayoutParams viewGroupParams;
        View view;
        TextView textView;

        parentView = activity.findViewById(android.R.id.content);
        ctx = activity.getApplicationContext();
        container = new LinearLayout(activity);
        viewGroupParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewGroupParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        viewGroupParams.topMargin = DensityUtil.dip2px(activity, 60F);
        container.setLayoutParams(viewGroupParams);

        if (customView == null) {
            // The container is passed as the parent but with attachToRoot false, so the view gets
            // matching layout params without being attached yet; addView below attaches it.
            view = LayoutInflater.from(ctx).inflate(R.layout.x_toast_normal, container, false);
            textView = view.findViewById(R.id.x_toast_message);
            textView.setText(text);
        } else {
            view = customView;
        }
        // 测量view的宽高
        view.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));

        // Both measure calls use AT_MOST with (1 << 30) - 1, the largest size a MeasureSpec holds,
        // so the views take their natural size before layout; buildAnimatorSet reads the measured
        // height.
        container.addView(view);
        // The animations move the container, so it is measured too.
        container.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
        return new XToast(parentView, container, duration, animationType);
    }

    public static boolean isShowing() {
        return showing;
    }

    public void show() {
        // A call made while any toast is showing is dropped rather than queued.
        if (showing)
            return;
        showing = true;
        parentView.addView(view);
        AnimatorSet animatorSet = buildAnimatorSet(1);
        animatorSet.start();
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = this;
        // The delay counts from the start of the 500 ms enter animation, so with 2500 ms the toast
        // is fully visible for about 2000 ms.
        handler.sendMessageDelayed(msg, duration);

    }

    public void dismiss() {
        // Clearing the static flag lets the next toast show; this toast's pending hide is dropped so
        // that it cannot end that next toast.
        handler.removeMessages(2);
        parentView.removeView(view);
        showing = false;
    }

    // 构造AnimatorSet，directive为2时为消失动画，否则为出现动画
    public final AnimatorSet buildAnimatorSet(int directive) {
        int fromValue = 0;
        int toValue = 1;
        int animDuration = 500;// 动画持续时间
        // Slides by the view's own measured height: for 120 px, enter goes from -120 to 0 and exit
        // goes from 0 to -120.
        int fromTranslationY = -view.getMeasuredHeight();
        int toTranslationY = 0;
        AnimatorSet animatorSet;

        // The exit animation swaps each start and end value, so alpha and scale go from 1 to 0.
        if (2 == directive) {
            fromValue = 1;
            toValue = 0;

            fromTranslationY = 0;
            toTranslationY = -view.getMeasuredHeight();
        }
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(animDuration);

        switch (animationType) {
            case 1:
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(view, "translationY", fromTranslationY, toTranslationY),
                        ObjectAnimator.ofFloat(view, "alpha", fromValue, toValue));
                break;
            case 2:
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(view, "scaleX", fromValue, toValue),
                        ObjectAnimator.ofFloat(view, "scaleY", fromValue, toValue));
                break;
            case 0:
            default:
                animatorSet.play(ObjectAnimator.ofFloat(view, "alpha", fromValue, toValue));
                break;
        }

        return animatorSet;
    }
}
