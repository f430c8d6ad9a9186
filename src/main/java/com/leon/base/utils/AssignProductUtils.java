/*
 * Sorts the stored list of assigned package names into installed and not installed by asking the
 * PackageManager about each one. The work runs synchronously on the caller's thread, and the two
 * lists go to the listener in a single call.
 */
package com.leon.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.leon.base.listener.OnAssignProductListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 查服务器指定的产品包名里哪些已安装、哪些未安装。
 */
public class AssignProductUtils {
    private static AssignProductUtils utils;

    public static AssignProductUtils getInstance(Context context) {

        if (utils == null) {
            synchronized (AssignProductUtils.class) {
                utils = new AssignProductUtils();
            }
        }
        return utils;
    }

    public void assignProduct(Context context, OnAssignProductListener onAssignProductListener) {
        List<String> installList = new ArrayList<>();
        List<String> unInstallList = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        // With an empty stored list, the listener is still called, with two empty lists.
        for (String pkg : SPUtils.getInstance(context).getAssignProducts()) {
            try {
                // Flag 0 asks only whether the package exists; a missing package throws instead of
                // returning null.
                pm.getPackageInfo(pkg, 0);
                installList.add(pkg);
            } catch (PackageManager.NameNotFoundException e) {
                unInstallList.add(pkg);
            }
        }
        // If the listener is null, the lookup still runs but its results are dropped.
        if (onAssignProductListener != null) {
            onAssignProductListener.onAssignProduct(installList, unInstallList);
        }
    }
}
