package cn.talroro.normal

/**
 * Playback progress in whole seconds, and the moment the player is prepared.
 */
interface ControllerPlayIngLisenter {
    fun onPlayIng(currSec: Int, totalSec: Int)
    fun playPrepared()
}
