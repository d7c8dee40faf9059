package com.welvovel.base.bean

/**
 * 发现页轮播（getFoundBanner）；目前没有调用方读取其字段
 */
class BannerBean
