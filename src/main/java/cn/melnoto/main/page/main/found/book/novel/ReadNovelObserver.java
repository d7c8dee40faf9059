/*
 * Dispatches each observed value to ReadNovelActivity by mode: 0 casts it to String for
 * onChapterContentLoaded, and any other mode casts it to Boolean for onAutoScrollStateChanged. A
 * value of the wrong type throws ClassCastException.
 */
package cn.melnoto.main.page.main.found.book.novel;

import androidx.lifecycle.Observer;

public final class ReadNovelObserver implements Observer {
    public final int mode;
    public final ReadNovelActivity activity;

    public ReadNovelObserver(ReadNovelActivity act, int m) {
        this.mode = m;
        this.activity = act;
    }

    @Override
    public void onChanged(Object o) {
        switch (mode) {
            case 0: // 内容观察者
                ReadNovelActivity.onChapterContentLoaded(this.activity, (String) o);
                break;
            default:// 1
                ReadNovelActivity.onAutoScrollStateChanged(this.activity, (Boolean) o);
                break;
        }
    }
}
