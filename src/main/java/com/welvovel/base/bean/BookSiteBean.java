package com.welvovel.base.bean;

/**
 * 小说/漫画站点规则（AppConfigBean.xs_site_list / mh_site_list），规则为 JSON 或 XPath 字符串
 */
public class BookSiteBean {
    public String title;
    public String host;
    public String search_rule;
    public String result_link_prefix;
    public String name_rule;
    public String author_rule;
    public String img_rule;
    public String desc_rule;
    public String listpage_rule;
    public String list_rule;
    public String content_rule;

    public String getTitle() {
        return title;
    }

    public String getHost() {
        return host;
    }

    public String getSearch_rule() {
        return search_rule;
    }

    public String getResult_link_prefix() {
        return result_link_prefix;
    }

    public String getName_rule() {
        return name_rule;
    }

    public String getAuthor_rule() {
        return author_rule;
    }

    public String getImg_rule() {
        return img_rule;
    }

    public String getDesc_rule() {
        return desc_rule;
    }

    public String getListpage_rule() {
        return listpage_rule;
    }
}
