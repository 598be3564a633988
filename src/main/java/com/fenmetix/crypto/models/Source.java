package com.fenmetix.crypto.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * TEMP core: a news source (fields from DBHelper's schema and queries, AddCustomSourceActivity and the
 * NewsSources adapters). Predefined sources have a null url; custom ones have one.
 */
public class Source extends RealmObject {
    @PrimaryKey
    private String identifier;
    private String name;
    private String url;
    private String sourceImg;
    private boolean isSelected;
    private boolean isDefaultSelected;

    public String getIdentifier() { return identifier; }

    public void setIdentifier(String identifier) { this.identifier = identifier; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public String getSourceImg() { return sourceImg; }

    public boolean isSelected() { return isSelected; }

    public void setSelected(boolean selected) { isSelected = selected; }
}
