package cn.talroro.normal

/**
 * The part of the video view the controller drives besides playback: the danmaku layer.
 */
interface VideoViewImpt {
    fun showDanmaku()
    fun hideDanmaku()
}
