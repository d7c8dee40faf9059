/*
 * Switches the video player kernel by replacing the player factory inside VideoViewManager's
 * shared config through reflection on its private mPlayerFactory field, and applies the same
 * factory to the given view. getCurrentPlayerFactory reads that field, and checktFactory compares
 * it with the requested kernel. Kernel "0" selects ExoMediaPlayerFactory and "1" selects
 * AliMediaPlayerFactory. Any other value leaves both the config and the view unchanged.
 */
package cn.talroro

import cn.talroro.normal.AvVideoView
import com.fn.ali_play.AliMediaPlayerFactory
import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory
import xyz.doikki.videoplayer.player.VideoViewConfig
import xyz.doikki.videoplayer.player.VideoViewManager

class MyPlayerManager {
    companion object {
        fun checktFactory(kernel: String, videoView: AvVideoView): AvVideoView {
            //更换内核
            val playerFactory = getCurrentPlayerFactory()
            val config = VideoViewManager.getConfig()
            val clazz: Class<VideoViewConfig> = config.javaClass
            // Unlike getCurrentPlayerFactory, a missing field here throws to the caller instead of
            // being caught.
            val fieldFactory = clazz.getDeclaredField("mPlayerFactory")
            fieldFactory.isAccessible = true
            if (kernel == "0") {
                // If the current factory is already of the requested type, neither the config nor
                // the view is touched.
                if (!(playerFactory is ExoMediaPlayerFactory)) {
                    val factory: ExoMediaPlayerFactory = ExoMediaPlayerFactory.create()
                    // The field is written on the shared config, so getCurrentPlayerFactory
                    // returns the new type on its next call.
                    fieldFactory[config] = factory
                    videoView.setPlayerFactory(factory)
                }
            } else if (kernel == "1") {
                if (!(playerFactory is AliMediaPlayerFactory)) {
                    val factory: AliMediaPlayerFactory = AliMediaPlayerFactory.create()
                    fieldFactory[config] = factory
                    videoView.setPlayerFactory(factory)
                }
            }
            return videoView
        }

        fun getCurrentPlayerFactory(): Any? {
            var factory: Any? = null
            val config = VideoViewManager.getConfig()
            val clazz: Class<VideoViewConfig> = config.javaClass
            try {
                val fieldFactory = clazz.getDeclaredField("mPlayerFactory")
                fieldFactory.isAccessible = true
                factory = fieldFactory[config]
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return factory
        }
    }
}
