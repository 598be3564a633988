/*
 * Holds a list row that offers loading more items for one news type. It keeps a title, a news type
 * that can be changed later and a loading flag, and reports view type 3 so an adapter can choose
 * its layout.
 */
package com.fenmetix.crypto.home.news.adapter.model;

import com.fenmetix.crypto.models.IType;

public class NewsLoadMore implements IType {

    private String mTitle;
    private int mNewsType;

    private boolean isLoading;

    public NewsLoadMore(String title, int newsType) {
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
        return 3;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }
}
