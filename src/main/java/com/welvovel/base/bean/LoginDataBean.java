package com.welvovel.base.bean;

/**
 * 登录/注册返回的用户资料，也是用户主页资料；以 JSON 存在 SP "userinfo"
 */
public class LoginDataBean {
    public String token;
    public int user_id;
    public String user_nick_name;
    public String user_portrait;
    public String user_sex;
    public String user_sign;
    public String signature;
    public int point;
    public int fans;
    public int follow;
    public int up_num;
    public int message_num;
    /** 0 未关注，1 已关注，2 互相关注 */
    public int follow_status;
    public int if_follow;
    public String phone = "";
    /** Left out of the stored JSON: the password is not kept on the device. */
    public transient String password = "";

    public String getToken() {
        return token;
    }
}
