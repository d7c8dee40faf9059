package cn.talroro.normal;

import android.view.View;

/**
 * Receives the player controller's button clicks (back, next, source, speed, danmaku, retry...).
 * A Java interface, so implementers may take the view as View or View?.
 */
public interface ControllerClickListener {
    void onClick(View v);
}
