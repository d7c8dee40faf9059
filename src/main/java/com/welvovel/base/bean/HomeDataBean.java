package com.welvovel.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页某个分类的数据：轮播 banner 与各分区 list；condition1/condition2 为“更多”的筛选条件
 */
public class HomeDataBean {
    public String condition1;
    public String condition2;
    public ArrayList<BannerDTO> banner;
    public List<ListDTO> list;

    /**
     * 轮播项；vod_id 为 0 的位置放广告
     */
    public static class BannerDTO {
        public int vod_id;
        public String vod_name;
        public String vod_pic_slide;
        public String vod_jumpurl;

        public String getVod_name() {
            return vod_name;
        }

        public String getVod_jumpurl() {
            return vod_jumpurl;
        }
    }

    /**
     * 分区：标题、筛选条件与影片；type_id 为 "20" 时“更多”切到 to_type_id 标签页
     */
    public static class ListDTO {
        public String title;
        public String type_id;
        public String to_type_id;
        public String classes;
        public String area;
        public String year;
        /** 当前展示第几组（每组 6 部，从 1 开始），“换一换”切换 */
        public int index = 1;
        public List<LikeDTO> list;
    }

    /**
     * 分区里的影片；vod_pic_screenshot 非空时以预览视频展示
     */
    public static class LikeDTO {
        public int vod_id;
        public int type_id;
        public String vod_name;
        public String vod_pic;
        public String vod_pic_thumb;
        public String vod_pic_screenshot;
        public String vod_remarks;
        public String vod_content;
        public String vod_blurb;
        public String vod_sub;
        public String vod_score;
        /** 背景色（不带 #） */
        public String vod_color;
        public int is_follow;
        /** 第一个分区的影片三个一行展示 */
        public boolean isOne;

        public void setOne(boolean one) {
            isOne = one;
        }
    }

    /**
     * “你正在追”的影片
     */
    public static class ZhuiDTO {
        public int vod_id;
        public String vod_name;
        public String vod_pic;
        public String vod_content;
        public String vod_score;
    }
}
