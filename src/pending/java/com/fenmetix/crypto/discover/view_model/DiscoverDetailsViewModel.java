/*
 * Holds the state for showing a discover item's details. There are four ri8 holders, each
 * reachable under a mutable name and a public alias that point to the same object, plus the
 * current item, title and subtitle. expandableFieldList is the working list of expandable fields.
 * toggleAction is bound to this view model: it edits that list and republishes it through
 * mutableExpandableFields.
 */
package com.fenmetix.crypto.discover.view_model;

import com.fenmetix.crypto.discover.model.DiscoverDetailsExpandableField;
import com.fenmetix.crypto.discover.model.DiscoverDetailsField;
import com.fenmetix.crypto.discover.model.DiscoverItemModel;
import com.fenmetix.crypto.discover.model.DiscoverPortfolioModel;
import com.walletconnect.ly5;
import com.walletconnect.mf6;
import com.walletconnect.my5;
import com.walletconnect.ri8;
import com.walletconnect.ym0;

import java.util.ArrayList;
import java.util.List;

public final class DiscoverDetailsViewModel extends ym0 {
    public String currentTitle;
    public String currentSubtitle;

    public final my5 dispatcher;
    public final ly5 repository;

    public final ri8<DiscoverItemModel> mutableItem;
    public final ri8<DiscoverItemModel> itemData;

    public final ri8<List<DiscoverDetailsExpandableField>> mutableExpandableFields;
    public final ri8<List<DiscoverDetailsExpandableField>> expandableFields;

    public final ri8<List<DiscoverDetailsField>> mutableFields;
    public final ri8<List<DiscoverDetailsField>> fields;

    public final ri8<List<DiscoverPortfolioModel>> mutablePortfolios;
    public final ri8<List<DiscoverPortfolioModel>> portfolios;

    public DiscoverItemModel item;
    public boolean expandAll;
    /**
     * A raw list shared by reference with ExpandableToggle, which edits its entries in place. The
     * same list object is what gets republished, not a copy.
     */
    public final ArrayList expandableFieldList;
    public final ExpandableToggle toggleAction;

    public DiscoverDetailsViewModel(my5 dispatcher, ly5 repository) {
        mf6.i(dispatcher, "dispatcher");
        this.dispatcher = dispatcher;
        this.repository = repository;
        mutableItem = new ri8<>();
        itemData = mutableItem;
        mutableExpandableFields = new ri8<>();
        expandableFields = mutableExpandableFields;
        mutableFields = new ri8<>();
        fields = mutableFields;
        mutablePortfolios = new ri8<>();
        portfolios = mutablePortfolios;
        // expandAll starts true, and nothing in this class changes it.
        expandAll = true;
        expandableFieldList = new ArrayList();
        toggleAction = new ExpandableToggle(this);
    }

}
