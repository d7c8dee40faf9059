package com.welvovel.base.bean

/**
 * The video types of the home tabs (whole reply, cached as JSON in SP "vod_types").
 */
class VodTypesBean {
    var list: List<VodTypeBean>? = null
}
