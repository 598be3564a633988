// The rest of BaseCoinsFragment that waits for the coin row's long-press menu (the
// coin_list_pop_up menu and its item handler j0.PopupItemListener kind 5) and the list ads
// (the adapter takes no ad rows yet: AdClickListener, yk.ApiClient.trackAdClick). Goes back into
// BaseCoinsFragment once those compile; until then a long press does nothing. Also the empty
// view's "add ICO coins" action (SortClickListener kind 1, whose screen is not known yet) and
// refreshIfNotLoading (an override of a base member nothing calls: BaseHomeFragment has no
// refresh and no isLoading).

import android.view.Gravity;
import android.view.Menu;
import androidx.appcompat.widget.PopupMenu;
import j0.PopupItemListener;
import jl.UiUtils;
import sg.FavoriteUtils;
import yk.ApiClient;

// in coinClickListener, after onCoinClick:
        @Override
        public void onCoinMenuClick(Coin coin, View v) {
            PopupMenu popupMenu = UiUtils.createPopupMenu(v.getContext(), v,
                    R.menu.coin_list_pop_up, new PopupItemListener(BaseCoinsFragment.this,
                            coin, v, 5));
            // The menu is anchored to the end edge of the clicked view.
            popupMenu.b.g = Gravity.END;
            Menu menu = popupMenu.a;
            // Item 0 switches between add and remove depending on whether the coin is a favourite.
            if (FavoriteUtils.isFavorite(coin)) {
                menu.getItem(0).setTitle(R.string.label_remove_favorite);
            } else {
                menu.getItem(0).setTitle(R.string.label_add_to_favorites);
            }
            popupMenu.a();
        }

// after coinClickListener:
    public final AdClickListener adClickListener = new AdClickListener() {
        @Override
        public void onAdClick(String adNetwork, String adId) {
            Analytics.trackEvent("list_ad", adNetwork);
            ApiClient.INSTANCE.trackAdClick(adId);
        }
    };


// onViewCreated, after emptyView:
        view.findViewById(R.id.action_coins_list_empty_add_ico_coins)
                .setOnClickListener(new SortClickListener(this, 1));

// after onListUpdated():
    /**
     * A refresh is skipped while a load is already in progress.
     */
    @Override
    public final void refreshIfNotLoading() {
        if (!isLoading()) {
            super.refreshIfNotLoading();
        }
    }

