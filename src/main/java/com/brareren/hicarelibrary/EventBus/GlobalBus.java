package com.brareren.hicarelibrary.EventBus;

import org.greenrobot.eventbus.EventBus;

/**
 * The one event bus the screens post Events on and subscribe to.
 */
public class GlobalBus {

    private GlobalBus() {
    }

    public static EventBus getBus() {
        return EventBus.getDefault();
    }
}
