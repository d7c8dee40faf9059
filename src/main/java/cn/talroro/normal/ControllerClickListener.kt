package cn.talroro.normal

import android.view.View

/**
 * Receives the player controller's button clicks (back, next, source, speed, danmaku, retry...).
 */
interface ControllerClickListener {
    fun onClick(v: View)
}
