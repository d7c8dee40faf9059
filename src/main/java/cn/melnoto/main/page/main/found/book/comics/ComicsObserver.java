/*
 * Dispatches each observed value by a mode fixed at construction: mode 0 casts the value to a List
 * and passes it to ComicsInfoActivity.logChapterCount, and any other mode casts it to
 * AppConfigBean and writes an "initAd" error-level log. The two static instances give one ready
 * observer for each mode.
 */
package cn.melnoto.main.page.main.found.book.comics;

import android.util.Log;

import androidx.lifecycle.Observer;

import com.fn.fengniao.SplashActivity;
import com.welvovel.base.bean.AppConfigBean;

import java.util.List;

/**
 * 漫画章节列表与应用配置共用的观察者，按 mode 分派
 */
public final class ComicsObserver implements Observer {
    public final int mode;

    public static final ComicsObserver adInstance = new ComicsObserver(1);
    public static final ComicsObserver listInstance = new ComicsObserver(0);

    public ComicsObserver(int m) {
        this.mode = m;
    }

    @Override
    public void onChanged(Object o) {
        switch (mode) {
            case 0: // 章节观察者
                ComicsInfoActivity.logChapterCount((List) o);
                break;
            default: // 广告
                AppConfigBean bean = ((AppConfigBean) o);
                int flag = SplashActivity.unusedFlag;
                Log.e("initAd", "observe");
                break;
        }
    }
}
