package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import app.coin.trackportfolio.CoinTrackPortfolioBindingInflater;

/**
 * The coin's "track in a portfolio" sheet (fragment_coin_track_portfolio): its two option rows, each an
 * icon, a title and a body (CoinTrackPortfolioBindingInflater and CoinTrackPortfolioBottomSheetFragment).
 */
public final class FragmentCoinTrackPortfolioBinding implements ViewBinding {
    public final LinearLayoutCompat rootView;
    public final ScreenLayoutBinding firstLayout;
    public final ScreenLayoutBinding secondLayout;

    public FragmentCoinTrackPortfolioBinding(LinearLayoutCompat rootView, ScreenLayoutBinding firstLayout, ScreenLayoutBinding secondLayout) {
        this.rootView = rootView;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
    }

    public static FragmentCoinTrackPortfolioBinding inflate(LayoutInflater inflater) {
        return CoinTrackPortfolioBindingInflater.INSTANCE.invoke(inflater);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
