package com.fn.utils.core.callback;

import com.fn.utils.core.model.NotificationItem;

import java.util.ArrayList;

/**
 * Receives the unexpired notifications, or null when there is none.
 */
public interface NotificationCallback {
    /**
     * Null, not an empty list, means nothing is left to show.
     */
    void onNotificationsLoaded(ArrayList<NotificationItem> notifications);
}
