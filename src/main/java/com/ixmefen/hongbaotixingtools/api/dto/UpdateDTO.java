package com.ixmefen.hongbaotixingtools.api.dto;

import app.concurrent.DictConstants;

/**
 * An update record of a downloadable APK: where to fetch it, its version and MD5, and whether the
 * update is forced or recommended.
 */
public class UpdateDTO {

    /**
     * Boxed fields stay null when the JSON omits them; force and recommend default to false.
     */
    public Long id;
    public String memo;
    public Integer type;
    /**
     * Compared with FileMd5Util's output, so it must be 32 lower-case hex digits.
     */
    public String md5;
    public String url;
    public Long versionCode;
    public String versionName;
    public boolean force;
    public boolean recommend;

    public void setId(Long id) {
        this.id = id;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(Long versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Forced when the record says so, or when its type is the forced update mode
     * (DictConstants.UpdateMode.VALUE_1), as the records the screens build for an APK they offer.
     */
    public boolean isForce() {
        // Integer.valueOf(...).equals copes with a null type, which simply gives false.
        return force || Integer.valueOf(DictConstants.UpdateMode.VALUE_1).equals(type);
    }

    public boolean isRecommend() {
        return recommend;
    }
}
