/*
 * Works on the view model's own expandableFieldList, not on the argument. The passed field only
 * supplies the id to look for, and the matching list entry is the one changed in place, so the
 * argument's own isExpanded is not used.
 */
package com.fenmetix.crypto.discover.view_model;

import com.fenmetix.crypto.discover.model.DiscoverDetailsExpandableField;
import com.walletconnect.eod;
import com.walletconnect.m27;
import com.walletconnect.mf6;
import com.walletconnect.n55;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Flips the expanded state of the field with the same id and republishes the field list.
 */
public final class ExpandableToggle extends m27 implements n55 {
    public final DiscoverDetailsViewModel viewModel;

    public ExpandableToggle(DiscoverDetailsViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object o) {
        DiscoverDetailsExpandableField field = (DiscoverDetailsExpandableField) o;
        mf6.i(field, "field");
        ArrayList arrayList = viewModel.expandableFieldList;
        DiscoverDetailsExpandableField discoverDetailsExpandableField = null;
        Iterator it = arrayList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            DiscoverDetailsExpandableField discoverDetailsExpandableField2 = (DiscoverDetailsExpandableField) next;
            // The search stops at the first entry whose id matches, through mf6.d. Later entries
            // with a duplicate id keep their state.
            if (mf6.d(discoverDetailsExpandableField2.id, field.id)) {
                discoverDetailsExpandableField = discoverDetailsExpandableField2;
                break;
            }
        }
        DiscoverDetailsExpandableField discoverDetailsExpandableField3 = discoverDetailsExpandableField;
        // When no entry matches, nothing is flipped, but the list is still republished unchanged.
        if (discoverDetailsExpandableField3 != null) {
            discoverDetailsExpandableField3.isExpanded = !discoverDetailsExpandableField3.isExpanded;
        }
        DiscoverDetailsViewModel discoverDetailsViewModel = viewModel;
        // The same list object is passed again, so observers receive the list whose entry was just
        // edited in place.
        discoverDetailsViewModel.mutableExpandableFields.m(discoverDetailsViewModel.expandableFieldList);
        return eod.a;
    }
}
