/*
 * Forwards a click in the novel reader, with the activity and the clicked view, to one static
 * ReadNovelActivity method chosen by the mode fixed at construction. Mode 0 goes back, and 1 to 5
 * select the common, leather, protect-eye, Breen and blue-deep styles. Mode 6 is auto scroll, 7
 * and 8 the last and next chapter, 9 and 10 the chapter list and its sort order, 11 day/night, 12
 * the bottom view, 13 system brightness and 14 a smaller text size.
 */
package cn.melnoto.main.page.main.found.book.novel;

import android.view.View;

public final class ReadNovelClickListener implements View.OnClickListener {
    public final int mode;
    public final ReadNovelActivity activity;

    public ReadNovelClickListener(ReadNovelActivity act, int m) {
        this.mode = m;
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                ReadNovelActivity.onBackClick(this.activity, v);
                break;
            case 1:
                ReadNovelActivity.onCommonStyleClick(this.activity, v);
                break;
            case 2:
                ReadNovelActivity.onLeatherStyleClick(this.activity, v);
                break;
            case 3:
                ReadNovelActivity.onProtectEyeStyleClick(this.activity, v);
                break;
            case 4:
                ReadNovelActivity.onBreenStyleClick(this.activity, v);
                break;
            case 5:
                ReadNovelActivity.onBlueDeepStyleClick(this.activity, v);
                break;
            case 6:
                ReadNovelActivity.onAutoScrollClick(this.activity, v);
                break;
            case 7:
                ReadNovelActivity.onLastChapterClick(this.activity, v);
                break;
            case 8:
                ReadNovelActivity.onNextChapterClick(this.activity, v);
                break;
            case 9:
                ReadNovelActivity.onChapterListClick(this.activity, v);
                break;
            case 10:
                ReadNovelActivity.onChapterSortClick(this.activity, v);
                break;
            case 11:
                ReadNovelActivity.onDayNightClick(this.activity, v);
                break;
            case 12:
                ReadNovelActivity.onShowBottomViewClick(this.activity, v);
                break;
            case 13:
                ReadNovelActivity.onSystemBrightnessClick(this.activity, v);
                break;
            case 14:
                ReadNovelActivity.onReduceTextSizeClick(this.activity, v);
                break;
            // Every mode outside 0 to 14 ends here, not only 15, so a mode number that matches no
            // control still enlarges the text.
            default:// 15
                ReadNovelActivity.onIncreaseTextSizeClick(this.activity, v);
                break;
        }
    }

}
