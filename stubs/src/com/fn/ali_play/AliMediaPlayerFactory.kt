// Stand-in for the Aliyun player factory (com.fn.ali_play.AliMediaPlayerFactory): a plain
// stand-in with no Aliyun player; it hands every player on to DKPlayer's served Exo factory.
package com.fn.ali_play

import android.content.Context
import xyz.doikki.videoplayer.exo.ExoMediaPlayer
import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory
import xyz.doikki.videoplayer.player.PlayerFactory

class AliMediaPlayerFactory : PlayerFactory<ExoMediaPlayer>() {
    override fun createPlayer(context: Context): ExoMediaPlayer = ExoMediaPlayerFactory.create().createPlayer(context)

    companion object {
        @JvmStatic
        fun create(): AliMediaPlayerFactory = AliMediaPlayerFactory()
    }
}
