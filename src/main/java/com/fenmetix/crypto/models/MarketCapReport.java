/*
 * Carries a market capitalization and a 24-hour volume as an IType item: the view type and both
 * figures are fixed by the constructor, and only the news type, which starts at zero, can change
 * afterwards.
 */
package com.fenmetix.crypto.models;


public class MarketCapReport implements IType {

    private int viewType;
    private double marketCap;
    private double volume24h;

    public MarketCapReport(int viewType, double marketCap, double volume24h) {
        this.viewType = viewType;
        this.marketCap = marketCap;
        this.volume24h = volume24h;
    }

    private int newsType;

    @Override
    public final int getNewsType() {
        return newsType;
    }

    @Override
    public final void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    @Override
    public int getViewType() {
        return this.viewType;
    }

    public double getMarketCap() {
        return marketCap;
    }

    public double getVolume24h() {
        return volume24h;
    }
}
