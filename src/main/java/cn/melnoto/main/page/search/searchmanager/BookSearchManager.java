/*
 * Searches several book sites at once, submitting one task per BookSiteBean to a pool from
 * ThreadManager, and reports through a Handler: WHAT_START at the start, WHAT_BOOK with a Book for
 * each parsed result, and WHAT_END after the last site task finishes. Each task builds the search
 * request from the site's JSON search rule and collects result links with an XPath rule. It then
 * loads each link and fills the Book from the site's XPath rules for name, author, cover,
 * description and chapter list. A shared atomic counter decides which task sends WHAT_END;
 * clearPool cancels the tasks, and release also detaches the handler.
 */
package cn.melnoto.main.page.search.searchmanager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.melnoto.main.util.threadpool.ThreadManager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.welvovel.base.bean.BookSiteBean;

import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ConnectTimeoutException;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;
import org.seimicrawler.xpath.JXDocument;
import org.seimicrawler.xpath.JXNode;

/**
 * 按各站点的搜索规则，用 Jsoup 和 XPath 并发搜索书籍，结果通过 Handler 回传
 */
public class BookSearchManager {

    /**
     * 搜索事件开始
     */
    public static final int WHAT_START = 0;

    /**
     * 搜索事件中到一个书籍
     */
    public static final int WHAT_BOOK = 1;

    /**
     * 搜索事件结束
     */
    public static final int WHAT_END = 2;

    /**
     * release sets this to null, and every send checks it first, so tasks still running after
     * release post nothing.
     */
    private Handler mHandler;
    private List<BookSiteBean> mWebsiteList;
    private ExecutorService runPool = ThreadManager.getPool();
    private String mkey;
    /**
     * Counts site tasks that have ended, whether they succeeded or failed. Nothing resets it, so
     * it reaches the site count only during the first startSearch on an instance.
     */
    private AtomicInteger mCount = new AtomicInteger();
    /**
     * Kept so that clearPool can cancel every submitted task.
     */
    public List<Future> futures = new ArrayList<>();

    public BookSearchManager(List<BookSiteBean> websiteList, String key, Handler handler) {
        this.mWebsiteList = websiteList;
        this.mkey = key;
        this.mHandler = handler;
    }

    /**
     * 获取title，简介等，以文本形式返回
     */
    private String setName(String rule, JXDocument jxDocument) {
        // Only the first node the rule matches is used. No match gives an empty string rather than
        // null, so callers can safely call startsWith on the result.
        JXNode node = jxDocument.selNOne(rule);
        return node == null ? "" : node.asString();
    }

    public void clearPool() {
        for (int i = 0; i < futures.size(); i++) {
            futures.get(i).cancel(true);
        }
        futures.clear();
        // After shutdownNow, runPool accepts no new tasks, so a later startSearch on this instance
        // has its submits rejected.
        runPool.shutdownNow();
    }

    public void release() {
        clearPool();
        // Drops any WHAT_* messages still queued and not yet handled before the handler reference
        // is cleared.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    /**
     * 开始搜索
     */
    public void startSearch() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(WHAT_START);
        }
        // One task is submitted per site. With an empty site list no task runs, so only WHAT_START
        // is ever sent.
        for (int i = 0; i < mWebsiteList.size(); i++) {
            futures.add(runPool.submit(new SearchRunnable(mWebsiteList.get(i))));
        }
    }

    public class SearchRunnable implements Runnable {

        public BookSiteBean bookSiteBean;

        public SearchRunnable(BookSiteBean bookSiteBean) {
            this.bookSiteBean = bookSiteBean;
        }

        @Override
        public void run() {
            try {
                // search_rule holds JSON. A missing or malformed rule, or one with no params list,
                // throws here or in the loop below, and the site ends in the generic catch.
                SearchRuleBean searchRuleBean = GsonUtils.fromJson(bookSiteBean.getSearch_rule(), SearchRuleBean.class);
                //初始化参数
                Map<String, String> map = new HashMap<>();
                List<SearchRuleBean.ParamsDTO> params = searchRuleBean.getParams();
                for (int i = 0; i < params.size(); i++) {
                    if ("###".equals(params.get(i).getParamsValue()) ||
                            searchRuleBean.getUrl().contains("###")) {
                        String url;
                        //替换
                        if (searchRuleBean.getUrl().contains("###")) {
                            url = searchRuleBean.getUrl();

                            url = url.replace("###", URLEncoder.encode(mkey, "UTF-8"));
                            searchRuleBean.setUrl(url);
                            if (!"###".equals(params.get(i).getParamsValue())) {
                                map.put(params.get(i).getParamsKey(), params.get(i).getParamsValue());
                            }
                        } else if (TextUtils.isEmpty(params.get(i).getParamsKey())) {
                            url = searchRuleBean.getUrl() + URLEncoder.encode(mkey, "UTF-8");
                            searchRuleBean.setUrl(url);
                        } else {
                            map.put(params.get(i).getParamsKey(), mkey);
                        }
                    } else {
                        map.put(params.get(i).getParamsKey(), params.get(i).getParamsValue());
                    }
                }
                if (params.size() == 0) {
                    searchRuleBean.setUrl(searchRuleBean.getUrl().contains("###") ? searchRuleBean.getUrl().replace("###", URLEncoder.encode(mkey, "UTF-8")) : searchRuleBean.getUrl() + URLEncoder.encode(mkey, "UTF-8"));
                }
                //初始化cookie
                Map<String, String> cookieMap = new HashMap<>();
                List<SearchRuleBean.CookiesDTO> cookies = searchRuleBean.getCookies();
                if (cookies != null) {
                    for (int i = 0; i < cookies.size(); i++) {
                        // Cookie names map to the rule's values; a later cookie with a repeated
                        // name overwrites the earlier one.
                        cookieMap.put(cookies.get(i).getName(), cookies.get(i).getVaule());
                    }
                }
                //初始化SSL
                SSLHelper sslHelper = new SSLHelper();
                sslHelper.init();
                //得到document
                Connection connection = Jsoup.connect(searchRuleBean.getUrl()).data(map).cookies(cookieMap);
                if (!TextUtils.isEmpty(searchRuleBean.getUserAgent())) {
                    connection.userAgent(searchRuleBean.getUserAgent());
                }
                if (!TextUtils.isEmpty(searchRuleBean.getReqCharset())) {
                    connection.postDataCharset(searchRuleBean.getReqCharset());
                }

                Document document;
                // Only the exact lowercase "post" sends a POST; anything else, including null or
                // "POST", sends a GET.
                if ("post".equals(searchRuleBean.getReqType())) {
                    document = connection.post();
                } else {
                    document = connection.get();
                }

                // ruleLinkList is itself a JSON string, parsed a second time; its ruleLabel is the
                // XPath applied to the whole result page.
                SearchRuleBean.RuleLinkListDTO ruleLinkListDTO = GsonUtils.fromJson(searchRuleBean.getRuleLinkList(), SearchRuleBean.RuleLinkListDTO.class);
                List<Object> bookList = new JXDocument(document.getAllElements()).sel(ruleLinkListDTO.getRuleLabel());
                for (int i = 0; i < bookList.size(); i++) {
                    // Each match is cast to String, so the rule must select text values such as an
                    // @href attribute. Any other node type throws, which ends this site in the
                    // generic catch with no further books.
                    String linkValue = (String) bookList.get(i);
                    if (!linkValue.startsWith("http")) {
                        linkValue = bookSiteBean.getResult_link_prefix() + linkValue;
                    }
                    Book book = new Book();
                    book.setType(bookSiteBean.getTitle());
                    book.setNewestChapterUrl(linkValue);
                    // The detail page is requested with a fixed desktop user agent and a 30-second
                    // timeout. Only a 200 status leads to parsing, with get() supplying the
                    // document for the site's XPath rules.
                    Connection connect = Jsoup.connect(book.getNewestChapterUrl())
                            .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/77.0.3865.90 Safari/537.36")
                            .timeout(30000);
                    if (connect.execute().statusCode() == 200) {
                        Document doc = connect.get();
                        Elements eles = doc.getAllElements();
                        JXDocument rebuild = new JXDocument(eles);

                        book.setName(setName(bookSiteBean.getName_rule(), rebuild));
                        book.setAuthor(setName(bookSiteBean.getAuthor_rule(), rebuild));
                        String cover = setName(bookSiteBean.getImg_rule(), rebuild);
                        // An unmatched image rule gives "", so the cover ends up as the bare
                        // prefix.
                        if (!cover.startsWith("http")) {
                            cover = bookSiteBean.getResult_link_prefix() + cover;
                        }
                        book.setImgUrl(cover);
                        book.setDesc(setName(bookSiteBean.getDesc_rule(), rebuild));
                        String getListpage_rule = "";
                        // With no list-page rule, the detail page itself serves as the chapter
                        // list URL; otherwise the rule's value is used, with the prefix added when
                        // it is relative.
                        if (TextUtils.isEmpty(bookSiteBean.getListpage_rule())) {
                            getListpage_rule = book.getNewestChapterUrl();
                        } else {
                            getListpage_rule = setName(bookSiteBean.getListpage_rule(), rebuild);
                            //兼容完整目录链接的情况
                            if (!getListpage_rule.startsWith("http")){
                                getListpage_rule = bookSiteBean.getResult_link_prefix() + getListpage_rule;
                            }
                        }

                        book.setChapterUrl(getListpage_rule);

                        book.setSource(bookSiteBean.getHost());

                        // clearPool's cancel(true) interrupts the worker, and a book parsed after
                        // that point is dropped here rather than posted.
                        if (!Thread.currentThread().isInterrupted()) {
                            Message msg = new Message();
                            msg.what = WHAT_BOOK;
                            msg.obj = book;
                            if (mHandler != null) {
                                mHandler.sendMessage(msg);
                            }
                        } else {
                            //不发送
                            LogUtils.e("已中断");
                        }
                    }
                }
                // Each task increments the counter exactly once, on whichever path it ends, so
                // only the task that takes it to the site count sends WHAT_END. With three sites,
                // the third task to finish sends it.
                int count = mCount.incrementAndGet();
                LogUtils.e(count);
                if (count == mWebsiteList.size()) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(WHAT_END);
                    }
                }
            } catch (InterruptedIOException interruptedIOException) {
                int count = mCount.incrementAndGet();
                LogUtils.e(count, mWebsiteList.size(), interruptedIOException.toString(), interruptedIOException.getMessage(), bookSiteBean.getTitle());
                if (count == mWebsiteList.size()){
                    // Here WHAT_END is sent only for connect or socket timeouts. If the last task
                    // ends through another interrupted I/O, such as a cancellation, no WHAT_END is
                    // sent.
                    if (interruptedIOException instanceof ConnectTimeoutException ||
                            interruptedIOException instanceof SocketTimeoutException) {
                        //连接超时
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(WHAT_END);
                        }
                    }
                }
            }catch (Exception e) {
                int count = mCount.incrementAndGet();
                LogUtils.e(count, mWebsiteList.size(), e.toString(), e.getMessage(), bookSiteBean.getTitle());
                // Any other failure still counts its site, so one broken site rule does not stop
                // WHAT_END from being sent.
                if (count == mWebsiteList.size()){
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(WHAT_END);
                    }
                }
            }
        }
    }

    /**
     * 使用系统默认的证书校验初始化SSL
     */
    public class SSLHelper {
        public String USER_AGENT = "Mozilla/4.0 (compatible; MSIE 9.0; Windows NT 5.0)";

        /**
         * Builds a TLS context using the platform's default trust managers and installs its socket
         * factory as the HttpsURLConnection default. If any of the three exceptions is thrown, the
         * default factory stays as it was and the search continues.
         */
        public void init() {
            SSLContext ctx = null;
            try {
                ctx = SSLContext.getInstance("TLS");
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                ctx.init(null, tmf.getTrustManagers(), new SecureRandom());
                HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
            } catch (NoSuchAlgorithmException e) {
            } catch (KeyManagementException e) {
            } catch (KeyStoreException e) {
            }
        }

    }

}
