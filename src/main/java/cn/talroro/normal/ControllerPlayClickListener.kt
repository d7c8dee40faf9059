package cn.talroro.normal

/**
 * Told when a tap on the play button (or a double tap) pauses the video.
 */
interface ControllerPlayClickListener {
    fun onClick()
}
