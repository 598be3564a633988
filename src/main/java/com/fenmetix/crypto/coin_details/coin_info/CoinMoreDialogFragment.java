/*
 * Shows a bottom sheet menu with share and report actions for one coin. onCreate fills the fields
 * from the fragment arguments before any view exists: an optional Base64-encoded image is decoded
 * into shareBitmap, and the EXTRA_COIN parcelable goes into coin. onCreateView inflates the menu
 * and attaches one listener to each action. The report listener also receives the inflated root
 * view.
 */
package com.fenmetix.crypto.coin_details.coin_info;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmetix.crypto.base.BaseBottomSheetDialogFragment;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.portfolio.R;

import reporting.ReportClickListener;

import sharing.HideAdsClickListener;

public final class CoinMoreDialogFragment extends BaseBottomSheetDialogFragment {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Stays null when there are no arguments or no EXTRA_COIN.
     */
    public Coin coin;
    /**
     * Null unless EXTRA_KEY_SHARE_BITMAP is present and decodes to an image.
     */
    public Bitmap shareBitmap;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            String key = "EXTRA_KEY_SHARE_BITMAP";
            if (arguments.containsKey(key)) {
                String encodedImage = arguments.getString(key);
                byte[] decodedByteArray = Base64.decode(encodedImage, Base64.NO_WRAP);
                // BitmapFactory.decodeByteArray returns null when the bytes are not a supported
                // image, and in that case shareBitmap stays null.
                shareBitmap = BitmapFactory.decodeByteArray(decodedByteArray, DEFAULT_VALUE, decodedByteArray.length);
            }
        }

        arguments = getArguments();
        final Coin coin = arguments != null ? (Coin) arguments.getParcelable("EXTRA_COIN") : null;
        // Without a coin, the early return leaves the field unchanged, which is null on a fresh
        // instance.
        if (coin == null) return;
        this.coin = coin;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // attachToRoot is false; the dialog attaches the returned view.
        View convertView = inflater.inflate(R.layout.fragment_dialog_coin_more, container, false);
        ((TextView) convertView.findViewById(R.id.action_share)).setOnClickListener(new HideAdsClickListener(this, 15));
        ((TextView) convertView.findViewById(R.id.action_report)).setOnClickListener(
                new ReportClickListener(this, convertView, 8));
        return convertView;
    }
}
