package com.welvovel.base.util

/** App id and slot ids handed to the ad SDK. */
object AdConfig {
    const val APPID = "app_youkan"
    const val splash_place_id = "splash"
    const val reward_viddeo_place_id = "reward_video"
    const val testnative = "native"
    const val testinteraction = "interaction"
}
