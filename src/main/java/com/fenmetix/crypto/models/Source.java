package com.fenmetix.crypto.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A news source (fields from DBHelper's schema and queries, AddCustomSourceActivity and the NewsSources adapters).
 * Predefined sources have a null url; custom ones have one.
 */
public class Source extends RealmObject {
    @PrimaryKey
    private String identifier;
    private String name;
    private String url;
    private String sourceImg;
    private boolean isSelected;
    private boolean isDefaultSelected;

    /**
     * A news source from one object of the news-sources answer (GetNewsSourcesResponse): its id
     * ("id" or "identifier"), name, url and image; null when it has no id.
     */
    public static Source fromJson(org.json.JSONObject json) {
        String id = json.optString("identifier", json.optString("id", ""));
        if (id.isEmpty()) return null;
        Source source = new Source();
        source.identifier = id;
        source.name = json.optString("name", null);
        source.url = json.has("url") && !json.isNull("url") ? json.optString("url") : null;
        source.sourceImg = json.optString("sourceImg", json.optString("img", null));
        source.isSelected = json.optBoolean("isSelected", false);
        source.isDefaultSelected = json.optBoolean("isDefaultSelected", source.isSelected);
        return source;
    }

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
