package com.fenmetix.crypto.category.viewmodel;

import com.walletconnect.du1;
import com.walletconnect.fu1;
import com.walletconnect.jd4;
import com.walletconnect.q45;
import com.walletconnect.v76;
import com.walletconnect.x77;
import com.walletconnect.yk6;

import java.util.Objects;

/**
 * Maps one du1 to a copy whose last field holds the price formatted in the selected currency. When
 * shouldFormat is false, the item is returned unchanged.
 */
public final class PriceFormatter extends x77 implements q45 {
    public final boolean shouldFormat;
    public final CoinListViewModel viewModel;

    public PriceFormatter(boolean z, CoinListViewModel coinListViewModel) {
        super(1);
        this.shouldFormat = z;
        this.viewModel = coinListViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        du1 it = (du1) obj;
        yk6.i(it, "it");
        if (this.shouldFormat) {
            fu1 currencyModel = viewModel.currencyModel;
            Objects.requireNonNull(currencyModel);
            // it.h times the value v76.m returns. For example, 2.0 times 0.5 gives 1.0 before
            // formatting.
            double price = v76.m(currencyModel.a, null, 1, null) * it.h;
            String currency = v76.k(currencyModel.a, null, 1, null);

            String formattedPrice = jd4.N(price, currency);
            yk6.h(formattedPrice, "formatPriceWithCurrency(\u2026CurrencyModel()\n        )");
            String id = it.a;
            int rank = it.b;
            String icon = it.c;
            String name = it.d;
            String symbol = it.e;
            double percentChange24h = it.f;
            String formattedPercentChange24h = it.g;
            double originalPrice = it.h;
            yk6.i(id, "id");
            yk6.i(name, "name");
            yk6.i(symbol, "symbol");
            yk6.i(formattedPercentChange24h, "formattedPercentChange24h");
            // it.h is copied unchanged, so formatting again starts from the same base price rather
            // than the converted one.
            it = new du1(id, rank, icon, name, symbol, percentChange24h, formattedPercentChange24h, originalPrice, formattedPrice);
        }
        return it;
    }
}
