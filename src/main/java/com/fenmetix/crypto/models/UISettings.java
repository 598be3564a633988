/*
 * Defines a Realm-stored coin-list view and a Builder that assembles one in memory before storing
 * it. The builder fills an unmanaged UISettings. createNew gives it a random UUID and copies it
 * into the Realm, while createNotManaged returns the in-memory object itself. Column choices are
 * kept as integers, and one view equals another only by identifier.
 */
package com.fenmetix.crypto.models;

import android.content.Context;

import home.filter.CoinSortType;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * A saved view of the coin list: its name, place in the list of views, the columns it shows (CoinSortType values)
 * and the filters its coins must pass.
 */
public class UISettings extends RealmObject {

    @PrimaryKey
    private String identifier;
    private String name;
    private int order;
    private boolean isDefault;
    /**
     * Holds column values as ints; the CoinSortType overload of setUiColumns converts them.
     */
    private RealmList<Integer> uiColumns = new RealmList<>();
    private RealmList<Filter> filters = new RealmList<>();

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public RealmList<Integer> getUiColumns() {
        return uiColumns;
    }

    /**
     * Refills the existing list in place instead of replacing it; on a managed view this must run
     * inside a Realm write transaction.
     */
    public void setUiColumns(List<Integer> columns) {
        uiColumns.clear();
        uiColumns.addAll(columns);
    }

    public void setUiColumns(CoinSortType[] columns) {
        uiColumns.clear();
        for (CoinSortType column : columns) {
            // As a column, MARKET_CAP ("Market Cap Rank") is the coin's name column ranked by market cap.
            uiColumns.add(column == CoinSortType.MARKET_CAP ? enums.ColumnType.NAME.getValue() : column.getColumnValue());
        }
    }

    public RealmList<Filter> getFilters() {
        return filters;
    }

    /**
     * Unlike setUiColumns, this swaps the whole list reference.
     */
    public void setFilters(RealmList<Filter> filters) {
        this.filters = filters;
    }

    /** The preset's name; a view without one is named by its filters ("Market Cap < $30,000,000, ..."). */
    public String getShortDisplayName(Context context) {
        if (name != null && !name.isEmpty()) {
            return name;
        }
        // Filters are joined with ", ", e.g. two filters give "A, B"; with no name and no filters
        // the result is an empty string.
        StringBuilder text = new StringBuilder();
        for (Filter filter : filters) {
            if (text.length() > 0) text.append(", ");
            text.append(filter.getDisplayName(context));
        }
        return text.toString();
    }

    @Override
    public boolean equals(Object other) {
        // Two views are equal only when both carry the same non-null identifier. Name, columns and
        // filters are ignored, and hashCode uses the same key (0 for null).
        return other instanceof UISettings && identifier != null && identifier.equals(((UISettings) other).identifier);
    }

    @Override
    public int hashCode() {
        return identifier == null ? 0 : identifier.hashCode();
    }

    public static Builder with(Realm realm, String name, int order) {
        return new Builder(realm).setName(name).setOrder(order);
    }

    public static Builder with(Realm realm) {
        return new Builder(realm);
    }

    /** Collects a view's fields, then stores it (createNew) or hands back an unstored copy (createNotManaged). */
    public static class Builder {
        private final Realm realm;
        /**
         * This is the builder's own unmanaged object, and every setter writes straight into it.
         */
        private final UISettings settings = new UISettings();

        Builder(Realm realm) {
            this.realm = realm;
        }

        public Builder setName(String name) {
            settings.name = name;
            return this;
        }

        public Builder setOrder(int order) {
            settings.order = order;
            return this;
        }

        public Builder setDefault(boolean isDefault) {
            settings.isDefault = isDefault;
            return this;
        }

        public Builder setColumns(CoinSortType... columns) {
            settings.setUiColumns(columns);
            return this;
        }

        public Builder setColumns(List<CoinSortType> columns) {
            return setColumns(columns.toArray(new CoinSortType[0]));
        }

        public Builder setFilters(Filter... filters) {
            return setFilters(Arrays.asList(filters));
        }

        public Builder setFilters(List<Filter> filters) {
            // A new list is made on each call, so later changes to the caller's list do not reach
            // the view.
            settings.filters = new RealmList<>();
            settings.filters.addAll(filters);
            return this;
        }

        public UISettings createNew() {
            // Each call draws a fresh UUID, so calling createNew twice stores two rows.
            // copyToRealmOrUpdate needs an open write transaction and returns the managed copy,
            // not settings.
            settings.identifier = UUID.randomUUID().toString();
            return realm.copyToRealmOrUpdate(settings);
        }

        public UISettings createNotManaged(String identifier) {
            // Hands back the builder's object itself, so later builder calls still change it; a
            // null identifier gets a random UUID.
            settings.identifier = identifier != null ? identifier : UUID.randomUUID().toString();
            return settings;
        }
    }
}
