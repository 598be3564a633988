/*
 * Keeps the views of one NFT collection's alerts screen as final fields that the constructor sets
 * once, so callers reach each view directly. getRoot returns the scroll view that was passed in as
 * root, as ViewBinding requires.
 */
package ub;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.widgets.ShadowContainer;

/**
 * fragment_nft_collection_custom_alerts (home.alerts.custom_alerts.NFTCollectionCustomAlertsFragment finds the
 * views and reads these fields).
 */
public final class FragmentNftCollectionCustomAlertsBinding implements ViewBinding {
    public final NestedScrollView root;
    public final AppCompatButton createAlertButton;
    public final ShadowContainer createAlertContainer;
    public final ConstraintLayout alertsContainer;
    public final AppCompatImageView loaderView;
    /**
     * This is a nested binding, not a view: the empty state's own root and front image are reached
     * through it.
     */
    public final LayoutEmptyAlertsBinding emptyAlertsLayout;
    public final RecyclerView alertsList;

    public FragmentNftCollectionCustomAlertsBinding(NestedScrollView root, AppCompatButton createAlertButton,
            ShadowContainer createAlertContainer, ConstraintLayout alertsContainer, AppCompatImageView loaderView,
            LayoutEmptyAlertsBinding emptyAlertsLayout, RecyclerView alertsList) {
        this.root = root;
        this.createAlertButton = createAlertButton;
        this.createAlertContainer = createAlertContainer;
        this.alertsContainer = alertsContainer;
        this.loaderView = loaderView;
        this.emptyAlertsLayout = emptyAlertsLayout;
        this.alertsList = alertsList;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return root;
    }
}
