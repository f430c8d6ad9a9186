/*
 * Two callbacks, one for each choice the user can make: refusing or agreeing.
 */
package com.leon.base.listener;

public interface OnUserAgreeListener {
    void onRefuse();

    void onAgreen();
}
