/*
 * Empty marker posted by HttpUtils.saveAppInfo once its request ends, whatever the result.
 */
package com.leon.base.event;

public class SaveUserInfoEvent {

    public SaveUserInfoEvent() {
    }
}
