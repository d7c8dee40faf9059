/*
 * Forwards a click in the comic reader, with the activity and the clicked view, to one static
 * ReadComicsActivity method chosen by the mode fixed at construction. Mode 0 closes the reader, 1
 * and 2 move to the previous and next chapter, 3 shows the chapter list and 4 the settings panel.
 * Modes 5 to 8 toggle system brightness, keep-screen-on, the title info and the bottom info.
 */
package cn.melnoto.main.page.main.found.book.comics;

import android.view.View;

public final class ReadComicsClickListener implements View.OnClickListener {

    public final int mode;
    public final ReadComicsActivity activity;

    public ReadComicsClickListener(ReadComicsActivity act, int m) {
        this.mode = m;
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: // 关闭
                ReadComicsActivity.closeActivity(this.activity, v);
                break;
            case 1: // 上一页
                ReadComicsActivity.previousChapter(this.activity, v);
                break;
            case 2: // 下一页
                ReadComicsActivity.nextChapter(this.activity, v);
                break;
            case 3: // 目录
                ReadComicsActivity.showChapterList(this.activity, v);
                break;
            case 4: // 设置
                ReadComicsActivity.showSettingPanel(this.activity, v);
                break;
            case 5:
                ReadComicsActivity.toggleSystemBrightness(this.activity, v);
                break;
            case 6:
                ReadComicsActivity.toggleKeepScreenOn(this.activity, v);
                break;
            case 7:
                ReadComicsActivity.toggleInfoTitle(this.activity, v);
                break;
            // Any mode outside 0 to 7 lands here, not only 8, so a mode that matches no control
            // still toggles the bottom info.
            default:// 8
                ReadComicsActivity.toggleInfoBottom(this.activity, v);
                break;
        }
    }

}
