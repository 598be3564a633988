/*
 * Handles clicks for the column editor, the add-filter screen, their add buttons and
 * FiltersActivity. The save actions first rebuild the fragment's sortTypes from its current names,
 * then hand a Realm.Transaction to RealmUtils.executeTransaction2. The other actions launch
 * CustomFiltersActivity through the fragment's launchers, add a placeholder column, or close the
 * activity. target is cast to a different type for each kind, so a mismatched pair throws
 * ClassCastException.
 */
package com.fenmetix.crypto.home.old_home.filters.add_new;

import app.holders.ExchangeCacheStore;
import app.cache.RealmUtils;
import home.filter.CoinSortType;

import android.content.Intent;
import android.view.View;

import com.fenmetix.crypto.R;

import io.realm.Realm;

// One click listener shared by several views; kind selects the action.
public final class FilterClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public FilterClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int index = 0;
        switch (kind) {
            case 0: {
                ChangeColumnFragment fragment = (ChangeColumnFragment) target;
                // sortTypes is replaced with a fresh array sized to names, so ColumnFilterSaver
                // sees exactly the current rows in their shown order.
                fragment.sortTypes = new CoinSortType[fragment.names.size()];
                for (; index < fragment.names.size(); index++) {
                    fragment.sortTypes[index] = CoinSortType.Companion.findByDialogName(fragment.getContext(), (String) fragment.names.get(index));
                }
                RealmUtils.executeTransaction2(new ColumnFilterSaver(fragment));
                return;
            }
            case 1: {
                AddNewFilterFragment fragment = (AddNewFilterFragment) target;
                fragment.sortTypes = new CoinSortType[fragment.names.size()];
                for (; index < fragment.names.size(); index++) {
                    fragment.sortTypes[index] = CoinSortType.Companion.findByDialogName(fragment.activity, (String) fragment.names.get(index));
                }
                // A FooterViewHolder built with 3 is passed as the transaction for this save.
                RealmUtils.executeTransaction2(new FooterViewHolder(fragment, 3));
                return;
            }
            case 2: {
                FragmentViewHolder holder = (FragmentViewHolder) target;
                holder.getClass();
                ExchangeCacheStore owner = holder.owner;
                Intent intent = new Intent(((AddNewFilterFragment) owner.source).activity, CustomFiltersActivity.class);
                // A Realm-managed filter is copied out at full depth before it goes into the
                // intent, and the Realm opened for the copy is closed in finally even if copying
                // throws.
                if (holder.filter.isManaged()) {
                    Realm realm = Realm.getDefaultInstance();
                    try {
                        intent.putExtra("extra_key_custom_filter", realm.copyFromRealm(holder.filter, Integer.MAX_VALUE));
                    } finally {
                        realm.close();
                    }
                } else {
                    intent.putExtra("extra_key_custom_filter", holder.filter);
                }
                ((AddNewFilterFragment) owner.source).customFiltersLauncher.a(intent, null);
                return;
            }
            case 3: {
                // The fragment is reached through the button holder's owner, whose callback must
                // be a FooterViewHolder.
                AddNewFilterFragment fragment = ((FooterViewHolder) ((ExchangeCacheStore) ((AddButtonHolder) target).owner).callback).fragment;
                fragment.getClass();
                Intent intent = new Intent(fragment.activity, CustomFiltersActivity.class);
                fragment.customFilterLauncher.a(intent, null);
                return;
            }
            case 4: {
                ChangeColumnFragment fragment = ((ColumnFilterSaver) ((ExchangeCacheStore) ((AddButtonHolder) target).owner).callback).fragment;
                // At most five columns are allowed: the button does nothing once five names exist,
                // and a new row starts with the none label.
                if (fragment.names.size() < 5) {
                    fragment.names.add(fragment.getString(R.string.action_none));
                    fragment.adapter.notifyDataSetChanged();
                }
                return;
            }
            default: {
                ((FiltersActivity) target).finish();
                return;
            }
        }
    }
}
