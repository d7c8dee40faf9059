package com.welvovel.base.bean

/**
 * 提交片单时每部影片的 id 与推荐语（以 JSON 数组提交）
 */
class AddFilmBeans(var vod_id: String = "", var intro: String = "")
