package com.fenmetix.crypto.home.main;

import android.view.View;

import com.fenmetix.crypto.interfaces.OnCoinsItemClickListener;
import com.fenmetix.crypto.models.Coin;

/**
 * A coin row of the markets home's lists: a tap opens the coin, a long press its menu
 * (BaseCoinsFragment: add to / remove from favourites).
 */
public abstract class CoinClickListener implements OnCoinsItemClickListener {

    public abstract void onCoinClick(Coin coin);

    public void onCoinMenuClick(Coin coin, View v) {
    }

    @Override
    public final void onClick(Coin coin) {
        onCoinClick(coin);
    }

    @Override
    public final void onLongClick(Coin coin, View view) {
        onCoinMenuClick(coin, view);
    }
}
