/*
 * Forwards adapter item clicks in the comic reader, with the activity, adapter, view and position,
 * to ReadComicsActivity: mode 0 goes to onChapterItemClick and every other mode goes to
 * toggleControlsOnItemClick.
 */
package cn.melnoto.main.page.main.found.book.comics;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class ReadComicsItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final int mode;
    public final ReadComicsActivity activity;

    public ReadComicsItemClickListener(ReadComicsActivity act, int m) {
        this.mode = m;
        this.activity = act;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (mode) {
            case 0:
                ReadComicsActivity.onChapterItemClick(this.activity, adapter, view, position);
                break;
            // Reached by any nonzero mode, not just 1.
            default:
                ReadComicsActivity.toggleControlsOnItemClick(this.activity, adapter, view, position);
                break;
        }
    }
}
