/*
 * Timer task that setPlayState schedules each second while preparing. It counts ticks in
 * controller.cacheCounter, and the tick that finds 8 or more resets the counter, stops the timer,
 * clears the controller's references and broadcasts RECEIVER_TYPE_TIMER.
 */
package cn.talroro.normal;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.TimerTask;

class CacheTimeoutTask extends TimerTask {
    public final AvVideoController controller;

    @Override
    public void run() {
        if (this.controller.cacheCounter >= 8) {
            this.controller.cacheCounter = 0;
            this.controller.cacheTimer.cancel();
            this.controller.cacheTimer = null;
            this.controller.cacheTask = null;
            Intent intent = new Intent("cn.whiner.av.AvVideoController");
            intent.putExtra("type", AvVideoController.RECEIVER_TYPE_TIMER);
            LocalBroadcastManager.getInstance(this.controller.getContext()).sendBroadcast(intent);
            System.out.println("缓存结束====");
        } else {
            this.controller.cacheCounter++;
        }
    }

    public CacheTimeoutTask(AvVideoController controller) {
        this.controller = controller;
    }
}
