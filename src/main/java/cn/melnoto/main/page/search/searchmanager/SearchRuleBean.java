package cn.melnoto.main.page.search.searchmanager;

import java.util.ArrayList;
import java.util.List;

/**
 * Search rule of a book site (BookSiteBean.search_rule, JSON). url may hold "###" for the keyword;
 * a param whose value is "###" takes the keyword (an empty key appends it to url). reqType "post"
 * posts, anything else gets. ruleLinkList is itself a JSON string ({"ruleLabel": XPath of the
 * result links}).
 */
public class SearchRuleBean {
    private String url;
    private List<ParamsDTO> params = new ArrayList<>();
    private List<CookiesDTO> cookies;
    private String userAgent;
    private String reqCharset;
    private String reqType;
    private String ruleLinkList;

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public List<ParamsDTO> getParams() { return params == null ? new ArrayList<>() : params; }

    public List<CookiesDTO> getCookies() { return cookies; }

    public String getUserAgent() { return userAgent; }

    public String getReqCharset() { return reqCharset; }

    public String getReqType() { return reqType; }

    public String getRuleLinkList() { return ruleLinkList; }

    public static class ParamsDTO {
        private String paramsKey;
        private String paramsValue;

        public String getParamsKey() { return paramsKey; }

        public String getParamsValue() { return paramsValue; }
    }

    public static class CookiesDTO {
        private String name;
        private String vaule;

        public String getName() { return name; }

        public String getVaule() { return vaule; }
    }

    public static class RuleLinkListDTO {
        private String ruleLabel;

        public String getRuleLabel() { return ruleLabel; }
    }
}
