/*
 * App helpers behind a lazily created singleton: the version name from the package manager, the
 * build flavor through reflection, a clipboard copy, and a mail chooser addressed to the email
 * stored in SPUtils. The two lookups catch every exception and return a fallback, "" for the
 * version and null for the channel.
 */
package com.leon.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Utils {
    private static Utils utils;

    public static Utils getInstance() {

        if (utils == null) {
            synchronized (Utils.class) {
                utils = new Utils();
            }
        }
        return utils;
    }

    /**
     * 应用版本名
     */
    public String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 渠道名：应用 BuildConfig 的 FLAVOR，取不到时为 null
     */
    public String getChannelName(Context context) {
        try {
            // Loads the BuildConfig class under the running package name and reads its static
            // FLAVOR field, which is why get(null) needs no object; if the package name differs
            // from BuildConfig's package, the class is not found and null is returned.
            return (String) Class.forName(context.getPackageName() + ".BuildConfig").getField("FLAVOR").get(null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 复制到剪贴板
     */
    public void copy(String text, Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip's label; the copied content is the text argument.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * 给客服邮箱发邮件
     */
    public void email(Context context) {
        // An empty stored email gives a bare "mailto:" with no recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SPUtils.getInstance(context).getEmail()));
        // NEW_TASK lets this start from a context that is not an Activity, such as the
        // application.
        context.startActivity(Intent.createChooser(intent, "发送邮件").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
