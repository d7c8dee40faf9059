package com.welvovel.base.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 已下载的视频：标题与所在目录，经 Intent 传给本地播放页
 */
class LocalItemBean(var title: String = "", var url: String = "") : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(url)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LocalItemBean> {
            override fun createFromParcel(source: Parcel): LocalItemBean =
                LocalItemBean(source.readString() ?: "", source.readString() ?: "")

            override fun newArray(size: Int): Array<LocalItemBean?> = arrayOfNulls(size)
        }
    }
}
