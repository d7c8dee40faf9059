package com.welvovel.base.bean

/**
 * One filter row of the video library: its index, the choices and the chosen one.
 */
class VideoAllTypeBean(
    var typeId: Int = 0,
    var typeList: MutableList<String> = mutableListOf(),
    var type: String = ""
)
