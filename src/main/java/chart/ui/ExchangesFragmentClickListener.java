/*
 * Handles clicks for the exchanges list, with mode picking the behavior. Sort clicks change the
 * fragment's shared sortField, refresh the header indicators and then re-filter the adapter, in
 * that order. The settings dialog wires its close button and its switch to listeners that hold the
 * dialog and fragment. The retry path swaps the error layout for the progress layout before
 * reloading.
 */
package chart.ui;

import android.app.Dialog;
import android.view.View;
import androidx.appcompat.widget.SwitchCompat;

import app.analytics.AppPreferences;
import app.holders.ExchangeCacheStore;
import app.market.items.DialogDismissListener;
import app.placeholder.CheckedChangeListener;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.exchanges.ExchangesFragment;

/**
 * mode picks the behavior: 0 sort column headers, 1 opens a settings dialog (hide abnormal volumes),
 * any other value retries loading the list.
 */
public final class ExchangesFragmentClickListener implements View.OnClickListener {
    public final int mode;
    public final ExchangesFragment fragment;

    public ExchangesFragmentClickListener(ExchangesFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ExchangesFragment ownerFragment = this.fragment;
        switch (mode) {
            case 0:
                // Clicking the active sort column again inverts the order
                int id = view.getId();
                ownerFragment.exchangesList.setPadding(0, 0, 0, 0);
                // Example: from NAME a tap on the price header gives CHANGE_24H, a second tap
                // gives CHANGE_24H_INVERSE, a third returns to CHANGE_24H; from NAME_INVERSE a tap
                // on name gives NAME.
                if (id == R.id.imv_sort_order) {
                    if (ownerFragment.sortField == SortField.RANK) {
                        ownerFragment.sortField = SortField.RANK_INVERSE;
                    } else {
                        ownerFragment.sortField = SortField.RANK;
                    }
                } else if (id == R.id.imv_sort_name) {
                    if (ownerFragment.sortField == SortField.NAME) {
                        ownerFragment.sortField = SortField.NAME_INVERSE;
                    } else {
                        ownerFragment.sortField = SortField.NAME;
                    }
                } else if (id == R.id.imv_sort_price) {
                    if (ownerFragment.sortField == SortField.CHANGE_24H) {
                        ownerFragment.sortField = SortField.CHANGE_24H_INVERSE;
                    } else {
                        ownerFragment.sortField = SortField.CHANGE_24H;
                    }
                } else if (id == R.id.imv_sort_volume) {
                    if (ownerFragment.sortField == SortField.VOLUME) {
                        ownerFragment.sortField = SortField.VOLUME_INVERSE;
                    } else {
                        ownerFragment.sortField = SortField.VOLUME;
                    }
                }

                // Both calls come after sortField is updated so they see the new value; a click on
                // an unknown id leaves the field as is but still refreshes.
                ownerFragment.updateSortViews(view);
                ExchangeCacheStore.filterExchanges(ownerFragment.adapter);
                break;
            case 1:
                ExchangesFragment baseFragment = ownerFragment;
                int theme = AppPreferences.getDialogTheme();
                // Built on the fragment's hostContext with the theme read from AppPreferences.
                Dialog dialog = new Dialog(baseFragment.hostContext, theme);
                dialog.setContentView(R.layout.dialog_hide_abnormal_volumes);
                // The close button and the hide switch get listeners built with mode values 5 and
                // 4 that keep the dialog, and for the switch the fragment too, so they act on this
                // dialog instance.
                dialog.findViewById(R.id.action_abnormal_volumes_close).setOnClickListener(new DialogDismissListener(dialog, 5));
                ((SwitchCompat) dialog.findViewById(R.id.switch_abnormal_volumes_hide))
                        .setOnCheckedChangeListener(new CheckedChangeListener(4, baseFragment, dialog));
                dialog.show();
            break;

            default:
                // The progress layout is shown before loading starts, so it is visible for the
                // whole reload.
                ownerFragment.errorLayout.setVisibility(View.GONE);
                ownerFragment.progressLayout.setVisibility(View.VISIBLE);
                ownerFragment.loadExchanges();
        }
    }
}
