package com.welvovel.base.bean;

import java.util.List;

/**
 * 片单详情
 */
public class FilmDetailBean {
    public String title;
    public String intro;
    public String description;
    /** 逗号分隔的标签 */
    public String tags;
    public List<AddFIlmBean> vod_list;
    public int user_id;
    public String user_nick_name;
    public String user_portrait;
    public int hits;
    public int is_up;
    public int is_fav;
    public int is_self;

    public int is_up() {
        return is_up;
    }

    public int is_fav() {
        return is_fav;
    }
}
