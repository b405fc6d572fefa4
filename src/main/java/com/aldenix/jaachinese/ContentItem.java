/*
 * Holds one content record as plain mutable strings. In the shown loaders, video rows fill title,
 * description, videoName and videoIap, and app rows fill appName, appInfo, iap, downloadLink and
 * sku, so the other fields stay null.
 */
package com.aldenix.jaachinese;

public class ContentItem {
    /**
     * The fields are package-visible, so code in this package can read or write them directly as
     * well as through the accessors below.
     */
    String title;
    String description;
    String videoName;
    String iap;
    String appName;
    String appInfo;
    String downloadLink;
    String sku;
    String videoIap;

    public String getAppName() {
        return appName;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public String getVideoIap() {
        return videoIap;
    }

    public String getIap() {
        return iap;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    public void setVideoIap(String videoIap) {
        this.videoIap = videoIap;
    }

    public void setIap(String iap) {
        this.iap = iap;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

}
