/*
 * AssignProductUtils.assignProduct calls this once, on the caller's thread, with the installed and
 * the missing package names.
 */
package com.leon.base.listener;

import java.util.List;

public interface OnAssignProductListener {
    void onAssignProduct(List<String> installList, List<String> unInstallList);
}
