/*
 * Row holder for the filter and column lists that looks up its title, separator and icon views
 * once, at creation. The row listeners read the owning screen and the row data through owner.
 */
package com.fenmetix.crypto.home.old_home.filters.add_new;

import app.holders.ExchangeCacheStore;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.R;

public final class FilterViewHolder extends RecyclerView.ViewHolder {

    public final ExchangeCacheStore owner;
    public final ImageView iconView;
    public final View separator;
    public final TextView titleView;

    public FilterViewHolder(ExchangeCacheStore exchangeCacheStore, View view) {
        super(view);
        this.owner = exchangeCacheStore;
        this.titleView = (TextView) view.findViewById(R.id.tvCategoryName);
        this.separator = view.findViewById(R.id.viewSeparator);
        this.iconView = (ImageView) view.findViewById(R.id.ivIcon);
    }
}
