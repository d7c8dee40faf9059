package com.welvovel.base.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 直播频道：名称与各条线路地址，经 Intent 传给直播播放页
 */
class LiveItemBean(var title: String = "", var url: List<String> = listOf()) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeStringList(url)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LiveItemBean> {
            override fun createFromParcel(source: Parcel): LiveItemBean {
                val title = source.readString() ?: ""
                val url = ArrayList<String>()
                source.readStringList(url)
                return LiveItemBean(title, url)
            }

            override fun newArray(size: Int): Array<LiveItemBean?> = arrayOfNulls(size)
        }
    }
}
