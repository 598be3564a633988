/*
 * Bottom-sheet dialog that offers buy, buy-with-card and sell actions for one coin.
 * Factory.newInstance packs the coin and a source string into the arguments, onCreate unpacks
 * them, and onCreateView fills the labels with the coin's symbol and wires the three rows to click
 * listeners that receive this dialog. The source starts as the coin-info tab's source and is only
 * replaced when the arguments carry one. The card row is shown only when the coin has at least one
 * buy network.
 */
package com.fenmetix.crypto.coin_details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmetix.crypto.base.BaseBottomSheetDialogFragment;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.portfolio.R;


import dialogs.BuySellClickListener;
import enums.CoinDetailsTab;

import java.util.AbstractCollection;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import listeners.AdvertiseClickListener;


public final class BuySellDialogFragment extends BaseBottomSheetDialogFragment {
    /**
     * Shared builder that sets the KEY_COIN and KEY_SOURCE arguments that onCreate reads.
     */
    public static final Factory factory = new Factory();

    public Coin coin;
    public String source;

    public BuySellDialogFragment() {
        // Default source, kept when the arguments carry no KEY_SOURCE or no coin.
        String str = CoinDetailsTab.COIN_INFO.getSource();
        Intrinsics.checkNotNullExpressionValue(str, "COIN_INFO.source");
        source = str;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments;
        // With arguments present, a missing coin dismisses the dialog at once and leaves source at
        // its default; a missing source keeps the default while the coin is still stored. Without
        // any arguments, coin stays null.
        if ((arguments = getArguments()) != null) {
            final Coin parcelableCoin = arguments.getParcelable("KEY_COIN");
            if (parcelableCoin == null) {
                dismiss();
                return;
            }

            coin = parcelableCoin;
            final String sourceArg = arguments.getString("KEY_SOURCE");
            if (sourceArg == null) {
                return;
            }

            source = sourceArg;
        }
    }

    @Override
    public final View onCreateView(
            final LayoutInflater layoutInflater,
            final ViewGroup viewGroup,
            Bundle bundle
    ) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Matches the dismissed case from onCreate: arguments exist but held no coin, so no view
        // is built.
        if (coin == null && getArguments() != null) {
            // The dialog already dismissed itself in onCreate, so it gets no content.
            return null;
        }
        final View onCreateView = layoutInflater.inflate(
                R.layout.fragment_dialog_buy_sell,
                viewGroup, false
        );
        Intrinsics.checkNotNullExpressionValue(onCreateView, "view");
        final View buyLayout = onCreateView.findViewById(R.id.layout_buy);
        TextView buyTitleLabel = onCreateView.findViewById(R.id.label_buy_title);
        TextView buyDescriptionLabel = onCreateView.findViewById(R.id.label_buy_description);

        final View sellLayout = onCreateView.findViewById(R.id.layout_sell);
        TextView sellTitleLabel = onCreateView.findViewById(R.id.label_sell_title);
        TextView sellDescriptionLabel = onCreateView.findViewById(R.id.label_sell_description);

        final View buyWithCreditCardLayout = onCreateView.findViewById(R.id.layout_buy_with_credit_card);

        String textBuyWithCreditCard = getString(R.string.label_buy_s);
        Intrinsics.checkNotNullExpressionValue(textBuyWithCreditCard, "getString(R.string.label_buy_s)");
        // Each label string is formatted with the coin symbol as its only argument; the nested
        // blocks below repeat this for the buy description, the sell title and the sell
        // description.
        Object[] arguments = new Object[1];
        Coin coinLocal = coin;
        // Every nested check re-reads the coin field; reaching any else branch means coin is null,
        // for example when the dialog got no arguments, and raises the uninitialized-property
        // exception naming "coin".
        if (coinLocal != null) {
            arguments[0] = coinLocal.getSymbol();
            textBuyWithCreditCard = String.format(textBuyWithCreditCard, Arrays.copyOf(arguments, arguments.length));
            Intrinsics.checkNotNullExpressionValue(textBuyWithCreditCard, "format(format, *args)");

            buyTitleLabel.setText(textBuyWithCreditCard);

            String textBuyWithBalance = getString(R.string.label_purchase_with_available_balance);
            Intrinsics.checkNotNullExpressionValue(textBuyWithBalance, "getString(R.string.label\u2026e_with_available_balance)");

            Object[] arguments2 = new Object[1];
            Coin coinLocal2 = coin;
            if (coinLocal2 != null) {
                arguments2[0] = coinLocal2.getSymbol();
                textBuyWithBalance = String.format(textBuyWithBalance, Arrays.copyOf(arguments2, arguments2.length));
                Intrinsics.checkNotNullExpressionValue(textBuyWithBalance, "format(format, *args)");

                buyDescriptionLabel.setText(textBuyWithBalance);

                String textSell = getString(R.string.label_sell_s);
                Intrinsics.checkNotNullExpressionValue(textSell, "getString(R.string.label_sell_s)");
                Object[] arguments3 = new Object[1];
                Coin coinLocal3 = coin;
                if (coinLocal3 != null) {
                    arguments3[0] = coinLocal3.getSymbol();
                    textSell = String.format(textSell, Arrays.copyOf(arguments3, arguments3.length));
                    Intrinsics.checkNotNullExpressionValue(textSell, "format(format, *args)");

                    sellTitleLabel.setText(textSell);
                    String textConvert = getString(R.string.label_convert_to_a_different_currency);
                    Intrinsics.checkNotNullExpressionValue(textConvert, "getString(R.string.label\u2026_to_a_different_currency)");

                    Object[] arguments4 = new Object[1];
                    Coin coinLocal4 = coin;
                    if (coinLocal4 != null) {
                        arguments4[0] = coinLocal4.getSymbol();
                        textConvert = String.format(textConvert, Arrays.copyOf(arguments4, arguments4.length));
                        Intrinsics.checkNotNullExpressionValue(textConvert, "format(format, *args)");

                        sellDescriptionLabel.setText(textConvert);
                        Intrinsics.checkNotNullExpressionValue(buyWithCreditCardLayout, "buyWithCreditCardLayout");

                        Coin coinLocal5 = coin;
                        if (coinLocal5 != null) {
                            AbstractCollection buyNetworks = coinLocal5.getBuyNetworks();
                            // z is true only for a non-null, non-empty buy network collection; an
                            // empty or null collection hides the card row with GONE, so it takes
                            // no space.
                            boolean z = false;
                            if (buyNetworks != null) {
                                if (!buyNetworks.isEmpty()) {
                                    z = true;
                                }
                            }
                            buyWithCreditCardLayout.setVisibility(z ? View.VISIBLE : View.GONE);

                            // Buy and buy-with-card share BuySellClickListener and differ only by
                            // 0 and 1; sell uses AdvertiseClickListener with 10, and each listener
                            // receives this dialog.
                            buyLayout.setOnClickListener(new BuySellClickListener(this, 0));
                            sellLayout.setOnClickListener(new AdvertiseClickListener(this, 10));
                            buyWithCreditCardLayout.setOnClickListener(new BuySellClickListener(this, 1));

                            return onCreateView;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("coin");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("coin");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("coin");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("coin");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("coin");
            throw null;
        }
    }

    public static final class Factory {
        /**
         * A null str is stored as is, and onCreate then keeps the default source; a null coin
         * makes the dialog dismiss itself in onCreate.
         */
        public final BuySellDialogFragment newInstance(Coin coin, String str) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("KEY_COIN", coin);
            bundle.putString("KEY_SOURCE", str);
            BuySellDialogFragment dialogFragment = new BuySellDialogFragment();
            dialogFragment.setArguments(bundle);
            return dialogFragment;
        }
    }
}
