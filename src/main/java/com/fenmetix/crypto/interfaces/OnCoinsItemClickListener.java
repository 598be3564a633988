/*
 * Callback for a tapped coin; the long-press variant also receives the pressed view.
 */
package com.fenmetix.crypto.interfaces;

import android.view.View;

import com.fenmetix.crypto.models.Coin;

public interface OnCoinsItemClickListener {
    void onClick(Coin coin);

    void onLongClick(Coin coin, View view);
}
