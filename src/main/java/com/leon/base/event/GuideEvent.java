package com.leon.base.event;

import com.leon.base.model.Guide;

import java.util.List;

/**
 * Result of the guide config request. A failed request has success false and no list.
 */
public class GuideEvent {

    public GuideEvent(boolean success, List<Guide> list) {
        this.success = success;
        this.list = list;
    }

    private final boolean success;
    private final List<Guide> list;

    public boolean isSuccess() {
        return success;
    }

    public List<Guide> getList() {
        return list;
    }
}
