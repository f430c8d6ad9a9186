/*
 * A plain mutable holder that Gson fills from the guide config array; DownLoadUtils sets path
 * after a successful download and leaves it untouched otherwise.
 */
package com.leon.base.model;

/**
 * 引导页图片：url 为服务器给的图片地址，path 为下载到本地后的文件路径。
 */
public class Guide {
    private String url;
    private String path;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
