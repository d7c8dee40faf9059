package cn.talroro

import com.welvovel.base.bean.DanmuBean

/**
 * A danmaku line as the player takes it: the same bean the server list gives (PlayerViewModel.mDMList).
 */
typealias DMBean = DanmuBean
