package com.welvovel.base.bean

/**
 * Video detail: info, play sources with their episodes, recommendations and the user's state.
 */
class VodBean {
    var vod_id: String = ""
    var type_id: Int = 0
    var vod_name: String = ""
    var vod_pic: String = ""
    var vod_area: String = ""
    var vod_year: String? = null
    var vod_remarks: String? = null
    var vod_actor: String? = null
    var vod_content: String? = null
    var type: TypeBean? = null
    var share_url: String? = null
    var vod_play_list: List<PlayFromBean>? = null
    var about: List<VodBean>? = null

    /** 1 when the user has favourited / follows this video. */
    var is_fav: Int = 0
    var is_follow: Int = 0

    /** 1 shows the update hint. */
    var update_tip: Int = 0

    /** 0 until the pre-roll ad of this video has been shown. */
    var before_play_reset: Int = 0

    /** Id, cover and name in the shape the download page reads them. */
    val data: DataBean?
        get() = DataBean(vod_id, vod_pic, vod_name)

    class DataBean(val id: String, val pic: String, val name: String)

    class TypeBean {
        var type_name: String? = null
    }

    /** A play source: its name (from), its player settings and its episodes. */
    class PlayFromBean {
        var from: String = ""
        var player_info: PlayerInfoBean = PlayerInfoBean()
        var urls: List<UrlBean>? = null
    }

    /**
     * tip/show name the source; parse2 lists parse pages (comma-separated); headers and issethead
     * are "||"-separated; des contains "可下载" when downloads are allowed; player_ad 1 plays an ad
     * first.
     */
    class PlayerInfoBean {
        var tip: String? = null
        var show: String? = null
        var des: String? = null
        var parse2: String? = null
        var headers: String = ""
        var issethead: String = ""
        var player_ad: Int = 0
    }

    /** An episode. */
    class UrlBean {
        var name: String? = null
        var url: String? = null
    }
}
