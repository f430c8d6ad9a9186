/*
 * DownLoadUtils posts this callback to the main thread after every guide image has been tried.
 */
package com.leon.base.listener;

public interface OnDownLoadGuideImagesListener {
    void onDownloadGuideComplete();
}
