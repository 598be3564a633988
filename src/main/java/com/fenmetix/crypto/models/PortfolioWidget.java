package com.fenmetix.crypto.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A portfolio home-screen widget's stored state (DBHelper's schema and its query by portfolio id).
 */
public class PortfolioWidget extends RealmObject {
    /** The widget type analytics report (the portfolio-value widget's provider and configure screen). */
    public static final String TYPE = "portfolio_value";

    @PrimaryKey
    public int identifier;
    public String portfolio;
    /** The portfolio's name as the widget shows it ("All" for every portfolio together). */
    public String name;
    /** Minutes between two refreshes of the widget. */
    public int updateInterval;
    /** The widget background's drawable id (Constants.WidgetRes). */
    public int backgroundRes;

    public int getId() { return identifier; }
    public void setId(int id) { identifier = id; }
    public String getPortfolio() { return portfolio; }
    public void setPortfolio(String portfolio) { this.portfolio = portfolio; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getUpdateInterval() { return updateInterval; }
    public void setUpdateInterval(int updateInterval) { this.updateInterval = updateInterval; }
    public int getBackgroundRes() { return backgroundRes; }
    public void setBackgroundRes(int backgroundRes) { this.backgroundRes = backgroundRes; }
}
