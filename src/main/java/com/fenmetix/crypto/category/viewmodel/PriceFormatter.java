package com.fenmetix.crypto.category.viewmodel;

import app.coins.dto.CurrencyModel;
import app.holders.CurrencySettings;

import com.walletconnect.CoinListItem;
import com.walletconnect.CoinListMapper;

import formatting.CurrencyFormatter;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Objects;

/**
 * Maps one CoinListItem to a copy whose last field holds the price formatted in the selected currency. When
 * shouldFormat is false, the item is returned unchanged.
 */
public final class PriceFormatter extends Lambda implements Function1 {
    public final boolean shouldFormat;
    public final CoinListViewModel viewModel;

    public PriceFormatter(boolean z, CoinListViewModel coinListViewModel) {
        super(1);
        this.shouldFormat = z;
        this.viewModel = coinListViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        CoinListItem it = (CoinListItem) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        if (this.shouldFormat) {
            CoinListMapper currencyModel = viewModel.currencyModel;
            Objects.requireNonNull(currencyModel);
            CurrencySettings settings = (CurrencySettings) currencyModel.currencyRepository;
            // it.price times the rate. For example, 2.0 times 0.5 gives 1.0 before
            // formatting.
            double price = settings.getRate(null) * it.price;
            CurrencyModel currency = settings.getCurrencyModel(null);

            String formattedPrice = CurrencyFormatter.formatPrice(price, currency);
            Intrinsics.checkNotNullExpressionValue(formattedPrice, "formatPriceWithCurrency(\u2026CurrencyModel()\n        )");
            String id = it.id;
            int rank = it.rank;
            String icon = it.iconUrl;
            String name = it.name;
            String symbol = it.symbol;
            double percentChange24h = it.percentChange24h;
            String formattedPercentChange24h = it.formattedPercentChange24h;
            double originalPrice = it.price;
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(formattedPercentChange24h, "formattedPercentChange24h");
            // it.price is copied unchanged, so formatting again starts from the same base price rather
            // than the converted one.
            it = new CoinListItem(id, rank, symbol, name, icon, percentChange24h, formattedPercentChange24h, originalPrice, formattedPrice);
        }
        return it;
    }
}
