package cn.melnoto.main.page.main.found.book.novel

import cn.melnoto.main.R
import cn.melnoto.main.page.main.found.book.Chapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** Chapter titles of the reader's drawer; the row at curChapterPosition is highlighted. */
class ChapterTitleAdapter(layoutResId: Int, data: ArrayList<Chapter>) :
    BaseQuickAdapter<Chapter, BaseViewHolder>(layoutResId, data) {
    var curChapterPosition = 0

    override fun convert(helper: BaseViewHolder, item: Chapter) {
        helper.setText(R.id.tv_chapter_title, item.title)
        helper.setTextColor(
            R.id.tv_chapter_title,
            mContext.resources.getColor(if (helper.adapterPosition == curChapterPosition) R.color.main else R.color.text_color)
        )
    }
}
