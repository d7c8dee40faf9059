/*
 * Holds a status code, a message and a nested data object with a list of sources. Each source
 * carries several string fields, two int settings, a bid flag, a float floor and an optional
 * nested config with app, tag, type and bid flag. The classes only store and return values through
 * paired getters and setters and do no checking. Every reference stays null and every number or
 * flag stays zero or false until its setter runs. Callers walking getData, then getSources, then
 * each source's getConfig must test each step for null.
 */
package cn.evvitra.ad.inland.core.javabean;

import java.util.List;

public class EvvitraServiceConfig {
    /**
     * Stays 0 until setCode runs; the class gives no meaning to any particular value.
     */
    private int code;
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    /**
     * Returns null when setData was never called, so getData().getSources() needs a guard.
     */
    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {
        /**
         * setSources stores the caller's list reference itself, so later changes to that list show
         * through getSources; it is null until set.
         */
        private List<SourcesBean> sources;

        public List<SourcesBean> getSources() {
            return sources;
        }

        public void setSources(List<SourcesBean> sources) {
            this.sources = sources;
        }

        public static class SourcesBean {
            private String clk;
            private ConfigBean config;
            private String fill;
            private String imp;
            private String platformAccount;
            private String platformName;
            private String req;
            private String style;
            private String appKey;
            /**
             * screenType, shakeRange and bidfloor default to 0 when never set, so a zero here
             * cannot be told apart from an unset value.
             */
            private int screenType;
            private int shakeRange;
            /**
             * Read through isBiding and written through setBiding; false until set.
             */
            private boolean isBiding;
            private float bidfloor;

            public String getAppKey() {
                return appKey;
            }

            public float getBidfloor() {
                return bidfloor;
            }

            public String getClk() {
                return clk;
            }

            public ConfigBean getConfig() {
                return config;
            }

            public String getFill() {
                return fill;
            }

            public String getImp() {
                return imp;
            }

            public String getPlatformAccount() {
                return platformAccount;
            }

            public String getPlatformName() {
                return platformName;
            }

            public String getReq() {
                return req;
            }

            public int getScreenType() {
                return screenType;
            }

            public int getShakeRange() {
                return shakeRange;
            }

            public String getStyle() {
                return style;
            }

            public boolean isBiding() {
                return isBiding;
            }

            public void setAppKey(String appKey) {
                this.appKey = appKey;
            }

            public void setBidfloor(float bidfloor) {
                this.bidfloor = bidfloor;
            }

            public void setBiding(boolean biding) {
                isBiding = biding;
            }

            public void setClk(String clk) {
                this.clk = clk;
            }

            public void setConfig(ConfigBean config) {
                this.config = config;
            }

            public void setFill(String fill) {
                this.fill = fill;
            }

            public void setImp(String imp) {
                this.imp = imp;
            }

            public void setPlatformAccount(String platformAccount) {
                this.platformAccount = platformAccount;
            }

            public void setPlatformName(String platformName) {
                this.platformName = platformName;
            }

            public void setReq(String req) {
                this.req = req;
            }

            public void setScreenType(int screenType) {
                this.screenType = screenType;
            }

            public void setShakeRange(int shakeRange) {
                this.shakeRange = shakeRange;
            }

            public void setStyle(String style) {
                this.style = style;
            }

            /**
             * Only clk, config, fill, imp, platformAccount, platformName and req appear; style,
             * appKey, screenType, shakeRange, isBiding and bidfloor are left out. A null config
             * prints as nothing, giving "config=," rather than "config=null", while null strings
             * print as 'null' inside quotes.
             */
            @Override
            public String toString() {
                return "SourcesBean{" +
                        "clk='" + clk + '\'' +
                        ", config=" + (config != null ? config.toString() : "") +
                        ", fill='" + fill + '\'' +
                        ", imp='" + imp + '\'' +
                        ", platformAccount='" + platformAccount + '\'' +
                        ", platformName='" + platformName + '\'' +
                        ", req='" + req + '\'' +
                        '}';
            }

            /**
             * Settings for one source; getConfig returns null for a source whose config was never
             * set.
             */
            public static class ConfigBean {

                private String appId;
                private String tagId;
                /**
                 * Read through isIsBid and written through setIsBid; false until set.
                 */
                private boolean isBid;
                private String type;

                public String getAppId() {
                    return appId;
                }

                public String getTagId() {
                    return tagId;
                }

                public String getType() {
                    return type;
                }

                public boolean isIsBid() {
                    return isBid;
                }

                public void setAppId(String appId) {
                    this.appId = appId;
                }

                public void setIsBid(boolean isBid) {
                    this.isBid = isBid;
                }

                public void setTagId(String tagId) {
                    this.tagId = tagId;
                }

                public void setType(String type) {
                    this.type = type;
                }

                @Override
                public String toString() {
                    // Prints type first, then appId, isBid and tagId, which is not the declaration
                    // order.
                    return "ConfigBean{" +
                            "type='" + type + '\'' +
                            ", appId='" + appId + '\'' +
                            ", isBid=" + isBid +
                            ", tagId='" + tagId + '\'' +
                            '}';
                }
            }
        }
    }
}
