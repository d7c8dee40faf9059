/*
 * Click handler that requires an Integer tag on the clicked view and compares it with
 * controller.viewTag; it does nothing while the controller has no videoView.
 */
package cn.talroro.normal;

import android.view.View;

class ViewTagClickListener implements View.OnClickListener {
    public AvVideoController controller;

    @Override
    public void onClick(View v) {
        if (this.controller.videoView == null) {
            return;
        }
        int tag = (Integer) v.getTag();
        if (this.controller.viewTag != tag) {
            throw null;
        }
    }
}
