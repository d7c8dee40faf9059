package cn.melnoto.main.page.main.found.book.comics

import android.widget.ImageView
import cn.melnoto.main.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** The images of the comic reader, one page a row. */
class ReadComicsContentAdapter(layoutResId: Int, data: MutableList<CartoonContentBean>) :
    BaseQuickAdapter<CartoonContentBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CartoonContentBean) {
        Glide.with(helper.itemView).load(item.url).into(helper.getView<ImageView>(R.id.iv_comics_page))
    }
}
