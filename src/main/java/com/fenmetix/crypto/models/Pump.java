package com.fenmetix.crypto.models;

import java.util.Date;

/**
 * One pump notification of a coin: when it happened, the price change in percent and the coin's id, name, symbol
 * and icon.
 */
public class Pump {
    private Date date;
    private double percent;
    private String photoUrl;
    private String name;
    private String symbol;
    private String id;

    public Date getDate() { return date; }

    public void setDate(Date date) { this.date = date; }

    public double getPercent() { return percent; }

    public void setPercent(double percent) { this.percent = percent; }

    public String getPhotoUrl() { return photoUrl; }

    public void setPhotoUrl(String photoUrl) { this.photoUrl = photoUrl; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getSymbol() { return symbol; }

    public void setSymbol(String symbol) { this.symbol = symbol; }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }
}
