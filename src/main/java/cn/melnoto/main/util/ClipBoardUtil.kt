package cn.melnoto.main.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.welvovel.base.BaseApp

/** Reads and clears the text on the system clipboard. */
class ClipBoardUtil {
    private val manager = BaseApp.instance.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    fun paste(): String = manager.primaryClip?.takeIf { it.itemCount > 0 }
        ?.getItemAt(0)?.coerceToText(BaseApp.instance)?.toString() ?: ""

    fun clear() {
        manager.setPrimaryClip(ClipData.newPlainText("", ""))
    }
}
