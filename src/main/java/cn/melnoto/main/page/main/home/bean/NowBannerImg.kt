package cn.melnoto.main.page.main.home.bean

//首页Banner 当前图和对应位置实体
data class NowBannerImg(var img: String = "", var index: Int = 0)
