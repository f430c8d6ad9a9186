package com.leon.base.event;

/**
 * Result of an agreement page request: its title and page URL. A failed request has success false,
 * no URL and, when known, the error message.
 */
public class ProxyEvent {

    public ProxyEvent(String title, String url, boolean success, String msg) {
        this.title = title;
        this.url = url;
        this.success = success;
        this.msg = msg;
    }

    private final String title;
    private final String url;
    private final boolean success;
    private final String msg;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
