/*
 * Runnable posted 10 ms after the danmaku popup opens; it focuses the danmaku EditText and asks
 * the input method service to show the soft keyboard for it.
 */
package cn.talroro.normal;

import android.view.inputmethod.InputMethodManager;

class ShowDanmakuInputRunnable implements Runnable {
    public final AvVideoController controller;

    @Override
    public void run() {
        this.controller.danmakuInput.requestFocus();
        InputMethodManager m = (InputMethodManager)this.controller.getContext().getSystemService("input_method");
        if (m != null) {
            m.showSoftInput(this.controller.danmakuInput, 0);
        }
    }

    public ShowDanmakuInputRunnable(AvVideoController controller) {
        this.controller = controller;
    }
}
