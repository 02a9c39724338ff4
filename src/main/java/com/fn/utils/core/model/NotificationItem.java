package com.fn.utils.core.model;

/**
 * One notification from the notification server; expireTime is in milliseconds.
 */
public class NotificationItem {
    public String id;
    public String titleVi;
    public String titleEn;
    public String textVi;
    public String textEn;
    public String url;
    public String imageUrl;
    /**
     * Kept as text; parse it to a long for TimeUtils.isExpired.
     */
    public String expireTime;
}
