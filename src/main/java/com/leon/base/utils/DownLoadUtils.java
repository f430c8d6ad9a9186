/*
 * Downloads the guide images one after another on the executor that ThreadPoolUtils provides. Each
 * file is named after its index in the list, and its absolute path is written back into that
 * Guide. A completion callback is then posted to the main thread. A failed download never stops
 * the loop, and the callback fires even if every image fails.
 */
package com.leon.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.leon.base.listener.OnDownLoadGuideImagesListener;
import com.leon.base.model.Guide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class DownLoadUtils {
    private static DownLoadUtils utils;

    public static DownLoadUtils getInstance() {

        if (utils == null) {
            synchronized (DownLoadUtils.class) {
                utils = new DownLoadUtils();
            }
        }
        return utils;
    }

    /**
     * 在子线程把引导页图片逐张下载到 files/guide/，本地路径写回 Guide.path；
     * 全部结束后（下载失败的那张 path 为空）在主线程回调 onDownloadGuideComplete。
     */
    public void downLoadGuideImages(List<Guide> guideList, Context context, OnDownLoadGuideImagesListener listener) {
        // The directory is resolved on the caller's thread; it is only created inside the task.
        File dir = new File(context.getFilesDir(), "guide");
        ThreadPoolUtils.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The result of mkdirs is ignored; if the directory is missing, each file write
                // fails and is logged by download.
                dir.mkdirs();
                for (int i = 0; i < guideList.size(); i++) {
                    Guide guide = guideList.get(i);
                    // Files are named by position, so a later run overwrites guide_0, guide_1 and
                    // so on.
                    File file = new File(dir, "guide_" + i);
                    // If a download fails, the Guide's path keeps whatever value it already had;
                    // it is never cleared here.
                    if (download(guide.getUrl(), file)) {
                        guide.setPath(file.getAbsolutePath());
                    }
                }
                // The callback is posted only after the loop ends, so it sees every path that was
                // set. An empty list goes straight to the callback.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadGuideComplete();
                    }
                });
            }
        });
    }

    private boolean download(String url, File file) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each time out after 15000 ms, 15 seconds.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 fails before the file is opened, so no file is created for
            // it.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // Both streams are closed when this block ends. If an error happens mid-copy, a
            // partial file may remain, but its path is not recorded.
            try (InputStream is = connection.getInputStream(); OutputStream os = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
            }
            return true;
        } catch (Exception e) {
            Log.e(Const.TAG, "引导页图片下载失败 " + url, e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
