/*
 * Downloads audio on demand and keeps each file in an app audio directory, named by its key plus
 * an .mp3 suffix. init must run first, because it loads the key-to-URL catalog and picks the
 * directory. ensureCached answers from the cache when it can. Otherwise it resolves the URL, shows
 * a one-time explanation when storage permission is missing, lets PermissionHelper gate the
 * download, and streams the file on one background thread. Download results are posted to the main
 * thread, while cache hits and bad keys or URLs are reported at once on the caller's thread.
 */
package com.fenvanor.gtbpz;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fenvanor.gtbpz.ui.common.PermissionHelper;
import com.fenvanor.gtbpz.ui.common.ThemeDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** 音频按需下载与本地缓存管理 */
public final class AudioCacheManager {

    /**
     * Receives either the absolute path of a ready file or a failure; ensureCached accepts null
     * here and then reports nothing.
     */
    public interface Callback {
        void onReady(String localPath);

        void onFailed();
    }

    /**
     * A single worker thread, so downloads run one after another in the order they were requested.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Used to bring download results back to the UI thread, where the result Toasts are shown and
     * callbacks run.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Null until init runs; getLocalFile checks it before building any path.
     */
    private static File audioDir;
    /** 无存储权限时的首次下载说明，仅提示一次 */
    private static boolean downloadExplainShown;

    private AudioCacheManager() {
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        AudioCatalog.init(app);
        // getExternalFilesDir returns null when external storage is unavailable, so internal
        // files/audio is the fallback.
        File dir = app.getExternalFilesDir("audio");
        if (dir == null) {
            dir = new File(app.getFilesDir(), "audio");
        }
        // The mkdirs result is not checked; a directory that could not be created shows up later
        // as a download failure, when the temp file cannot be opened.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        audioDir = dir;
    }

    public static boolean isCached(String audioKey) {
        return getLocalFile(audioKey).exists();
    }

    public static String getLocalPath(String audioKey) {
        return getLocalFile(audioKey).getAbsolutePath();
    }

    /**
     * For example, key "rain" becomes <audioDir>/rain.mp3; before init a File with an empty path
     * is returned instead of throwing.
     */
    private static File getLocalFile(String audioKey) {
        if (audioDir == null) {
            return new File("");
        }
        return new File(audioDir, audioKey + ".mp3");
    }

    /**
     * 若已缓存直接回调；否则确保存储权限后下载。
     */
    public static void ensureCached(Activity activity, String audioKey, Callback callback) {
        // Null or empty keys fail before the cache or catalog is touched.
        if (audioKey == null || audioKey.isEmpty()) {
            notifyFailed(callback);
            return;
        }
        if (isCached(audioKey)) {
            notifyReady(callback, getLocalPath(audioKey));
            return;
        }
        // A key absent from the catalog yields null and is handled like an unusable URL.
        String url = AudioCatalog.urlForKey(audioKey);
        if (url == null || url.isEmpty()) {
            notifyFailed(callback);
            return;
        }

        // Built once so the branches below can share it: a grant runs the download, a denial shows
        // a toast and fails the callback.
        Runnable download = () -> PermissionHelper.runBeforeAudioDownload(activity,
                () -> downloadInternal(activity, audioKey, url, callback),
                () -> {
                    Toast.makeText(activity, R.string.audio_permission_denied, Toast.LENGTH_SHORT).show();
                    notifyFailed(callback);
                });

        // With permission already held, or once the explanation has been confirmed in this
        // process, the dialog is skipped.
        if (PermissionHelper.hasStoragePermission(activity)) {
            download.run();
            return;
        }
        if (downloadExplainShown) {
            download.run();
            return;
        }
        // The flag is set only when this confirm action runs, so the explanation keeps appearing
        // on later requests until it is confirmed.
        ThemeDialog.showMessage(activity, R.string.audio_download_title, R.string.audio_download_message,
                () -> {
                    downloadExplainShown = true;
                    download.run();
                }, true);
    }

    /**
     * Shows the downloading toast on the calling thread, does the network and file work on
     * EXECUTOR, then posts the outcome back through MAIN.
     */
    private static void downloadInternal(Activity activity, String audioKey, String url, Callback callback) {
        Toast.makeText(activity, R.string.audio_downloading, Toast.LENGTH_SHORT).show();
        EXECUTOR.execute(() -> {
            boolean ok = downloadFile(audioKey, url);
            MAIN.post(() -> {
                if (ok) {
                    notifyReady(callback, getLocalPath(audioKey));
                } else {
                    Toast.makeText(activity, R.string.audio_download_failed, Toast.LENGTH_SHORT).show();
                    notifyFailed(callback);
                }
            });
        });
    }

    /**
     * Writes to <target>.tmp and renames only after the whole body is copied, so a partial
     * download never sits under the name isCached checks; any exception deletes the temp file and
     * returns false.
     */
    private static boolean downloadFile(String audioKey, String url) {
        File target = getLocalFile(audioKey);
        File temp = new File(target.getAbsolutePath() + ".tmp");
        try {
            Request request = new Request.Builder().url(url).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                // Non-2xx responses fail before any temp file is created.
                if (!response.isSuccessful()) {
                    return false;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    return false;
                }
                try (InputStream in = body.byteStream();
                     FileOutputStream out = new FileOutputStream(temp)) {
                    byte[] buf = new byte[8192];
                    int read;
                    while ((read = in.read(buf)) != -1) {
                        out.write(buf, 0, read);
                    }
                    out.flush();
                }
            }
            // An existing target is removed first, since File.renameTo does not replace an
            // existing file on every platform; the result is whatever renameTo reports.
            if (target.exists()) {
                //noinspection ResultOfMethodCallIgnored
                target.delete();
            }
            return temp.renameTo(target);
        } catch (Exception e) {
            if (temp.exists()) {
                //noinspection ResultOfMethodCallIgnored
                temp.delete();
            }
            return false;
        }
    }

    /**
     * Both notify helpers do nothing for a null callback.
     */
    private static void notifyReady(Callback callback, String path) {
        if (callback != null) {
            callback.onReady(path);
        }
    }

    private static void notifyFailed(Callback callback) {
        if (callback != null) {
            callback.onFailed();
        }
    }
}
