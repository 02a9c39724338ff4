package com.fn.utils.core.model;

import java.io.Serializable;

/**
 * One remote config entry, also used as a list row (id and titles); saved with Java
 * serialization.
 */
public class ConfigItem implements Serializable {
    /**
     * Changing this or the fields' types can make previously saved items unreadable on
     * deserialization.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    public String titleVi;
    public String titleEn;
    public String descriptionVi;
    public String descriptionEn;

    public String paramKey;
    public String paramValue;
    public String imageKey;
    public String imageValue;

    public String packageName;
    public String metaName;
    public String notificationKey;
    public String metaExtra;
}
