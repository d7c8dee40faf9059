/*
 * Binds chapters into a list, each showing a bracketed title and its text, styled from the global
 * book reading settings on every bind.
 */
package cn.melnoto.main.page.main.found.book.novel

import android.widget.TextView
import cn.melnoto.main.R
import cn.melnoto.main.page.main.found.book.Chapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.AppConfig

class ReadNovelContentAdapter(layoutResId: Int, data: MutableList<Chapter>) : BaseQuickAdapter<Chapter, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, chapter: Chapter) {
        helper.setText(R.id.tv_title,"【${chapter.title}】")
        helper.setText(R.id.tv_content,chapter.content)

        // Settings are reapplied on each bind, so changed reading settings reach rows as they are
        // rebound.
        initSetting(helper.getView(R.id.tv_title), helper.getView(R.id.tv_content))
    }

    fun initSetting(tvTitle: TextView, tvContent: TextView) {
        // 目前是否是夜间
        if (!AppConfig.bookSettingBean!!.dayStyle) {
            tvTitle.setTextColor(mContext.resources.getColor(AppConfig.bookSettingBean!!.readWordColor))
            tvContent.setTextColor(mContext.resources.getColor(AppConfig.bookSettingBean!!.readWordColor))
        } else {
            tvTitle.setTextColor(mContext.resources.getColor(R.color.sys_night_word))
            tvContent.setTextColor(mContext.resources.getColor(R.color.sys_night_word))
        }
        // The title is two units larger than the body: readWordSize 16 gives 18 and 16, in sp.
        tvTitle.textSize = (AppConfig.bookSettingBean!!.readWordSize + 2).toFloat()
        tvContent.textSize = AppConfig.bookSettingBean!!.readWordSize.toFloat()
    }
}
