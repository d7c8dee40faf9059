/*
 * Gathers small static helpers for building strings, filling maps, logging, calling ad SDK entry
 * points and retrying a compare-and-swap. They sit in the companion with @JvmStatic or @JvmField,
 * so Java code reaches them as static members. The class itself implements a track-selection
 * invalidation listener and an item-click listener. The companion keeps one shared instance for
 * each of these two roles. The file-level suppression lets the code reference kotlin.jvm.internal
 * members such as InlineMarker and Intrinsics.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package cn.melnoto.main.page.main.found.book.comics

import android.net.Uri
import android.view.View

import cn.evvitra.ad.inland.base.util.log.LogEvvitra
import cn.melnoto.main.page.main.home.HomeChild22Fragment

import com.alibaba.fastjson.util.FieldInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.util.Log
import com.umeng.commonsdk.debug.UMLogUtils

import java.io.File
import java.lang.reflect.Type

import kotlin.jvm.internal.InlineMarker
import kotlin.jvm.internal.Intrinsics

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.cancelConsumed

import sun.misc.Unsafe

public class CommonUtils : TrackSelector.InvalidationListener,
    BaseQuickAdapter.OnItemClickListener {
    override fun onTrackSelectionsInvalidated() {
        DownloadHelper.d()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val companion: HomeChild22Fragment.Companion = HomeChild22Fragment.Companion
    }

    companion object {
        @JvmField
        val trackSelectionListener = CommonUtils()

        @JvmField
        val itemClickListener = CommonUtils()

        /**
         * Retries a compare-and-swap on an object field while it still holds the expected value.
         */
        @JvmStatic
        fun casObjectField(unsafe: Unsafe, target: Any?, offset: Long, expected: Any?, update: Any?): Boolean {
            do {
                if (unsafe.compareAndSwapObject(target, offset, expected, update)) return true
            } while (unsafe.getObject(target, offset) === expected)
            return false
        }
        @JvmStatic
        fun appendFileToString(key: String, value: File?, str2: String): String {
            val sb = StringBuilder(key)
            sb.append(value)
            sb.append(str2)
            return sb.toString()
        }
        @JvmStatic
        fun sumTimesPlus(entityCount: Int, headers: Int, footers: Int, size: Int): Int {
            return (entityCount + headers) * footers + size
        }
        @JvmStatic
        fun addToRangeEnd(range: IntRange, i: Int): Int {
            return range.endInclusive + i
        }
        @JvmStatic
        fun parseUri(context: String, str: String?, url: String, path: String): Uri {
            val parse = Uri.parse(context + str + url + path)
            return parse
        }
        @JvmStatic
        fun commercial(s: String, value: Double, key: String, extra: String): com.kwad.sdk.commercial.c_2 {
            return com.kwad.sdk.commercial.c_2.AJ().cu(s).i(value).N(key, extra)
        }
        @JvmStatic
        fun loadBaiduAd(s: String): Any? {
            return com.baidu.mobads.sdk.internal.c_2.a().a(s).a()
        }
        @JvmStatic
        fun FieldInfo.appendFieldName(data: StringBuilder, suffix: String): String {
            data.append(getName())
            data.append(suffix)
            return data.toString()
        }
        @JvmStatic
        fun String.concatWithInt(data: Int): String {
            return StringBuilder(this).append(data).toString()
        }
        @JvmStatic
        fun String.substringTrimmed(trimEnd: Int, trimStart: Int): String {
            return this.substring(trimStart, length - trimEnd)
        }
        @JvmStatic
        fun String.concatIntBetween(entityCode: Int, tag: String): String {
            return StringBuilder(this).append(entityCode).append(tag).toString()
        }
        @JvmStatic
        fun joinWithFile(key: String, value: File?, str2: String): String {
            // Gives the same text as appendFileToString, with a null File shown as null.
            return key + value + str2
        }
        @JvmStatic
        fun String.concatWithObject(an: Any?): String {
            return this + an
        }
        @JvmStatic
        fun appendUrl(url: String?, mUrl: StringBuilder): String {
            mUrl.append(UMLogUtils.makeUrl(url))
            return mUrl.toString()
        }
        @JvmStatic
        fun String.concatWithType(type: Type?): String {
            return this + type
        }
        @JvmStatic
        fun concatThree(str1: String, str2: String, str3: String): StringBuilder {
            return StringBuilder(str1).append(str2).append(str3)
        }
        @JvmStatic
        fun putNewListInLinkedMap(linkedHashMap: LinkedHashMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
            val arrayList = ArrayList<Any?>()
            linkedHashMap.put(key, arrayList)
            return arrayList
        }
        @JvmStatic
        fun putNewListInMap(map: MutableMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
            val arrayList = ArrayList<Any?>()
            map.put(key, arrayList)
            return arrayList
        }
        @JvmStatic
        fun singleEntryMap(key: String, value: String): HashMap<String, String> {
            val map = HashMap<String, String>()
            map.put(key, value)
            return map
        }
        @JvmStatic
        fun logHexValue(i: Int, buf: StringBuilder, tag: String) {
            buf.append(Integer.toHexString(i))
            com.kwad.sdk.core.e.c_2.d(tag, buf.toString())
        }
        @JvmStatic
        fun putFourEntries(value0: Int, hashMap: HashMap<String, Int>, key0: String, value1: Int, key1: String, value2: Int, key2: String, value3: Int, key3: String) {
            hashMap.put(key0, value0)
            hashMap.put(key1, value1)
            hashMap.put(key2, value2)
            hashMap.put(key3, value3)
        }
        @JvmStatic
        fun <T> cancelChannelConsumed(start: Int, channel: ReceiveChannel<T>, th: Throwable?, end: Int) {
            InlineMarker.finallyStart(start)
            channel.cancelConsumed(th)
            InlineMarker.finallyEnd(end)
        }
        @JvmStatic
        fun logWarning(words: String, entityCode: Int, tag: String) {
            Log.w(tag, words + entityCode)
        }
        @JvmStatic
        fun logDebugConcat(str: String, logstr: String, tag: String) {
            com.kwad.sdk.core.e.c_2.d(tag, StringBuilder(str).append(logstr).toString())
        }
        @JvmStatic
        fun checkNotNullPairs(param0: String?, paramName0: String, param1: String?, paramName1: String, param2: String?, paramName2: String) {
            Intrinsics.checkNotNullParameter(param0, paramName0)
            Intrinsics.checkNotNullParameter(param1, paramName1)
            Intrinsics.checkNotNullParameter(param2, paramName2)
        }
        @JvmStatic
        fun logBooleanConcat(logstr: String, unInstall: Boolean, tag: String) {
            com.kwad.sdk.core.e.c_2.d(tag, StringBuilder(logstr).append(unInstall).toString())
        }
        @JvmStatic
        fun appendAndLogError(builder: StringBuilder, value: Boolean) {
            builder.append(value)
            LogEvvitra.e(builder.toString())
        }
        @JvmStatic
        fun fileExists(str: String): Boolean {
            return File(str).exists()
        }
    }
}
