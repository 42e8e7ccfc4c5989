/*
 * Response model for an active banner setting: the outer bean, on top of BaseBean, holds
 * resp_data, which holds activeBannerConfig with the banner's image URL, jump target, status,
 * creation time, package name and ad code. Each level only stores and prints its values. The
 * toString methods nest, so printing the outer bean prints the whole tree, and an unset level
 * shows as null. Only the innermost config implements Serializable, with a fixed serialVersionUID.
 */
package com.meizu.flyme.wallet.module;

import java.io.Serializable;

public class SwithchAdBean extends BaseBean {

    /**
     * The field keeps the snake_case name resp_data. With name-based JSON binding the field name
     * has to match the response key, so renaming it would leave it unset.
     */
    private RespDataBean resp_data;

    public RespDataBean getResp_data() {
        return resp_data;
    }

    public void setResp_data(RespDataBean resp_data) {
        this.resp_data = resp_data;
    }

    @Override
    public String toString() {
        return "SwithchAdBean{" +
                "resp_data=" + resp_data +
                '}';
    }

    /**
     * Static nested, so instances need no enclosing SwithchAdBean; it carries only the banner
     * config.
     */
    public static class RespDataBean {
        private ActiveBannerConfigBean activeBannerConfig;

        public ActiveBannerConfigBean getActiveBannerConfig() {
            return activeBannerConfig;
        }

        public void setActiveBannerConfig(ActiveBannerConfigBean activeBannerConfig) {
            this.activeBannerConfig = activeBannerConfig;
        }

        @Override
        public String toString() {
            return "RespDataBean{" +
                    "activeBannerConfig=" + activeBannerConfig +
                    '}';
        }

        public static class ActiveBannerConfigBean implements Serializable{

            /**
             * Changing this number makes instances serialized under the old value fail to
             * deserialize with InvalidClassException. Keeping it lets default serialization
             * tolerate added or removed fields.
             */
            private static final long serialVersionUID = -2192643932514499239L;
            private int id;
            private String activeImgUrl;
            /**
             * toappType, activeStatus and id are plain ints with no constants or checks here, and
             * read as 0 until set.
             */
            private int toappType;
            private String toappUrl;
            private int activeStatus;
            private long createTime;
            /**
             * orderStr, sidx, iconUrl, brandName and title are typed Object, so they accept a
             * string, a number or null alike, and callers must check and cast before use.
             */
            private Object orderStr;
            private Object sidx;
            private String activeRemark;
            private String pkgname;
            private Object iconUrl;
            private Object brandName;
            private Object title;
            private String adCode;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getActiveImgUrl() {
                return activeImgUrl;
            }

            public void setActiveImgUrl(String activeImgUrl) {
                this.activeImgUrl = activeImgUrl;
            }

            public int getToappType() {
                return toappType;
            }

            public void setToappType(int toappType) {
                this.toappType = toappType;
            }

            public String getToappUrl() {
                return toappUrl;
            }

            public void setToappUrl(String toappUrl) {
                this.toappUrl = toappUrl;
            }

            public int getActiveStatus() {
                return activeStatus;
            }

            public void setActiveStatus(int activeStatus) {
                this.activeStatus = activeStatus;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public Object getOrderStr() {
                return orderStr;
            }

            public void setOrderStr(Object orderStr) {
                this.orderStr = orderStr;
            }

            public Object getSidx() {
                return sidx;
            }

            public void setSidx(Object sidx) {
                this.sidx = sidx;
            }

            public String getActiveRemark() {
                return activeRemark;
            }

            public void setActiveRemark(String activeRemark) {
                this.activeRemark = activeRemark;
            }

            public String getPkgname() {
                return pkgname;
            }

            public void setPkgname(String pkgname) {
                this.pkgname = pkgname;
            }

            public Object getIconUrl() {
                return iconUrl;
            }

            public void setIconUrl(Object iconUrl) {
                this.iconUrl = iconUrl;
            }

            public Object getBrandName() {
                return brandName;
            }

            public void setBrandName(Object brandName) {
                this.brandName = brandName;
            }

            public Object getTitle() {
                return title;
            }

            public void setTitle(Object title) {
                this.title = title;
            }

            public String getAdCode() {
                return adCode;
            }

            public void setAdCode(String adCode) {
                this.adCode = adCode;
            }

            @Override
            public String toString() {
                // String fields are wrapped in single quotes and Object fields are not, so a null
                // activeImgUrl prints as 'null' while a null title prints as null. For example, id
                // 3 yields text starting ActiveBannerConfigBean{id=3, activeImgUrl='.
                return "ActiveBannerConfigBean{" +
                        "id=" + id +
                        ", activeImgUrl='" + activeImgUrl + '\'' +
                        ", toappType=" + toappType +
                        ", toappUrl='" + toappUrl + '\'' +
                        ", activeStatus=" + activeStatus +
                        ", createTime=" + createTime +
                        ", orderStr=" + orderStr +
                        ", sidx=" + sidx +
                        ", activeRemark='" + activeRemark + '\'' +
                        ", pkgname='" + pkgname + '\'' +
                        ", iconUrl=" + iconUrl +
                        ", brandName=" + brandName +
                        ", title=" + title +
                        ", adCode='" + adCode + '\'' +
                        '}';
            }
        }
    }
}
