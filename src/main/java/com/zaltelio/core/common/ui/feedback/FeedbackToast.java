/*
 * Shows short messages through one shared Toast kept in a static field. Whichever show method runs
 * first creates it, and later calls reuse it, so a new message replaces the text on screen instead
 * of queueing another toast. The duration chosen when the toast is created stays with it. The
 * custom-style method builds its own padded, white-text toast and leaves the shared one alone.
 */
package com.zaltelio.core.common.ui.feedback;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.zaltelio.core.R;
import com.zaltelio.utils.BaseUtils;
import com.zaltelio.utils.DisplayUtil;

public class FeedbackToast {

    /**
     * Used by every method except showCustomToast; null until the first call and never reset
     * afterwards.
     */
    private static Toast lastToast;

    /**
     * 显示短时间的消息
     *
     * @param resId 资源ID
     */
    public static void showShortToast(@StringRes int resId) {
        if (lastToast == null) {
            // Text starts as null because setText fills it in right after. The LENGTH_SHORT given
            // here applies to every later reuse.
            lastToast = Toast.makeText(BaseUtils.getContext(), null, Toast.LENGTH_SHORT);
        }
        lastToast.setText(resId);
        lastToast.show();
    }

    /**
     * 显示自定义样式的Toast
     *
     * @param text 文本
     */
    public static void showCustomToast(String text) {
        // Any Throwable thrown while building or showing the custom view is caught and ignored, so
        // the call then shows nothing.
        try {
            // This is a local Toast, not the static field, so each call shows a new toast that
            // later calls cannot update.
            Toast lastToast = new Toast(BaseUtils.getContext());
            TextView textView = new TextView(BaseUtils.getContext());
            textView.setText(text);
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundResource(R.drawable.ubix_feedback_toast_bg);
            textView.setPadding(DisplayUtil.dpToPx(16.0F), DisplayUtil.dpToPx(8.0F), DisplayUtil.dpToPx(16.0F), DisplayUtil.dpToPx(8.0F));
            lastToast.setView(textView);
            lastToast.show();
        } catch (Throwable e) {
        }
    }

    /**
     * 显示短时间的消息
     *
     * @param resId 资源ID
     */
    public static void showShortResToast(@StringRes int resId) {
        if (lastToast == null) {
            lastToast = Toast.makeText(BaseUtils.getContext(), null, Toast.LENGTH_SHORT);
        }
        lastToast.setText(resId);
        lastToast.show();
    }

    /**
     * 显示短时间的消息
     *
     * @param text 文本
     */
    public static void showToastText(String text) {
        if (lastToast == null) {
            lastToast = Toast.makeText(BaseUtils.getContext(), null, Toast.LENGTH_SHORT);
        }
        lastToast.setText(text);
        lastToast.show();
    }

    /**
     * 显示文本居中的消息
     *
     * @param resId 资源ID
     */
    public static void showCenteredResToast(@StringRes int resId) {
        if (lastToast == null) {
            lastToast = Toast.makeText(BaseUtils.getContext(), null, Toast.LENGTH_SHORT);
        }
        lastToast.setText(resId);
        // Centering is set on the shared toast's message view when it has one, so it stays in
        // effect for later calls that reuse lastToast.
        if (lastToast.getView() != null) {
            TextView textView = lastToast.getView().findViewById(android.R.id.message);
            textView.setGravity(Gravity.CENTER);
        }
        lastToast.show();
    }

    /**
     * 显示文本居中的消息
     *
     * @param text 文本
     */
    public static void showCenteredToast(String text) {
        if (lastToast == null) {
            lastToast = Toast.makeText(BaseUtils.getContext(), null, Toast.LENGTH_SHORT);
        }
        lastToast.setText(text);
        // When getView() returns null, only the text changes and the gravity is left as it was.
        if (lastToast.getView() != null) {
            TextView textView = lastToast.getView().findViewById(android.R.id.message);
            textView.setGravity(Gravity.CENTER);
        }
        lastToast.show();
    }

    /**
     * 显示长时间的消息
     *
     * @param text 文本
     */
    public static void showLongToast(String text) {
        if (lastToast == null) {
            // LENGTH_LONG applies only when this call creates the shared toast; if another method
            // created it first, that earlier duration is kept.
            lastToast = Toast.makeText(BaseUtils.getContext(), null, Toast.LENGTH_LONG);
        }
        lastToast.setText(text);
        lastToast.show();
    }
}
