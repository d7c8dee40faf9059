package com.welvovel.base.bean

/**
 * A video type (tab): id and display name.
 */
class VodTypeBean(var type_id: String = "", var type_name: String = "")
