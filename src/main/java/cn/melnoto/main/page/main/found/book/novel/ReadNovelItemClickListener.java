/*
 * Forwards item clicks from the novel reader's adapters, with the activity, adapter, view and
 * position, to ReadNovelActivity: mode 0 goes to onContentItemClick and any other mode, not only
 * 1, goes to onChapterItemClick.
 */
package cn.melnoto.main.page.main.found.book.novel;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class ReadNovelItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final int mode;
    public final ReadNovelActivity activity;

    public ReadNovelItemClickListener(ReadNovelActivity act, int m) {
        this.mode = m;
        this.activity = act;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (mode) {
            case 0: // 内容Adapter的点击
                ReadNovelActivity.onContentItemClick(this.activity, adapter, view, position);
                break;
            default: // 1 目录Adapter的点击
                ReadNovelActivity.onChapterItemClick(this.activity, adapter, view, position);
                break;
        }
    }
}
