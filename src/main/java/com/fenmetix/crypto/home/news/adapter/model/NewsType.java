/*
 * Holds a titled header row for one news type. It reports view type 2, which differs from the
 * load-more row's 3, and its news type can be changed after construction.
 */
package com.fenmetix.crypto.home.news.adapter.model;

import com.fenmetix.crypto.models.IType;

public class NewsType implements IType {

    private String mTitle;
    private int mNewsType;

    public NewsType(String title, int newsType) {
        mTitle = title;
        mNewsType = newsType;
    }

    @Override
    public void setNewsType(int newsType) {
        mNewsType = newsType;
    }

    @Override
    public int getNewsType() {
        return mNewsType;
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public int getViewType() {
        return 2;
    }
}
