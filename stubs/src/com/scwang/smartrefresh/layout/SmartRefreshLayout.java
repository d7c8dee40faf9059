// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), written from this app's callers:
// a vertical container for one content view with a header shown while refreshing and a footer shown while
// the next page loads. A refresh starts on a pull down at the top of the content (or autoRefresh()); loading
// more starts when a scroll brings the content to its end, on a pull up there (or autoLoadMore()). Load-more is
// on once a load-more listener is set, unless the caller switched it off. No animation.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    private View header;
    private View content;
    private View footer;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean loadMoreSetByCaller;
    private boolean refreshing;
    private boolean loadingMore;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private float downY;
    private boolean contentCouldScrollDown;
    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = this::onContentScrolled;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUp();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUp();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    /** Takes the first child as the content (filling the rest of the height) and adds header and footer. */
    private void setUp() {
        if (content != null || getChildCount() == 0) return;
        content = getChildAt(0);
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.height = 0;
        lp.weight = 1;
        content.setLayoutParams(lp);
        header = headerCreator != null ? headerCreator.createRefreshHeader(getContext(), this).getView()
                : new ClassicsHeader(getContext());
        footer = footerCreator != null ? footerCreator.createRefreshFooter(getContext(), this).getView()
                : new ClassicsFooter(getContext());
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
        addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && content != null) {
            float pulled = ev.getY() - downY;
            float threshold = 64 * getResources().getDisplayMetrics().density;
            if (pulled > threshold && !content.canScrollVertically(-1)) {
                autoRefresh();
            } else if (pulled < -threshold && !content.canScrollVertically(1)) {
                autoLoadMore();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Loads more when a scroll brings the content to its end. */
    private void onContentScrolled() {
        if (content == null) return;
        boolean couldScrollDown = contentCouldScrollDown;
        contentCouldScrollDown = content.canScrollVertically(1);
        if (couldScrollDown && !contentCouldScrollDown && content.canScrollVertically(-1)) {
            autoLoadMore();
        }
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        loadMoreSetByCaller = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!loadMoreSetByCaller) enableLoadMore = listener != null;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        return setOnLoadMoreListener(listener);
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || loadingMore) return false;
        refreshing = true;
        if (header != null) header.setVisibility(VISIBLE);
        if (refreshListener != null) refreshListener.onRefresh(this);
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (!enableLoadMore || refreshing || loadingMore) return false;
        loadingMore = true;
        if (footer != null) footer.setVisibility(VISIBLE);
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        if (header != null) header.setVisibility(GONE);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loadingMore = false;
        if (footer != null) footer.setVisibility(GONE);
        return this;
    }
}
