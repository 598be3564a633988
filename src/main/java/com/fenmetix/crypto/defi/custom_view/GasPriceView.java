/*
 * Builds one gas price option card. The constructor inflates a fixed layout into the view itself,
 * finds its six children in order, wraps them in a binding and sets the title from an XML
 * attribute. Callers then fill the card with bind, which writes the fee in the coin, its value in
 * the user's currency and the wait time. They toggle its highlight with setSelectedState. Both
 * methods reach the children only through the binding, so they rely on the constructor having
 * finished without throwing.
 */
package com.fenmetix.crypto.defi.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenmetix.crypto.models.UserSettings;
import com.fenmetix.crypto.models_kt.GasPriceItem;
import com.fenmetix.crypto.R;
import com.fenmetix.crypto.widgets.ShadowContainer;
import com.fenmetix.crypto.models_kt.Amount;
import com.fenmetix.crypto.util.FormatterUtils;
import com.walletconnect.ViewGasPriceBinding;

import androidx.viewbinding.ViewBindings;

import java.util.Map;

public final class GasPriceView extends ConstraintLayout {

    /**
     * Assigned only on the path where every child was found; every other path ends in a throw,
     * which is what lets this final field stay unassigned there.
     */
    public final ViewGasPriceBinding binding;

    public GasPriceView(Context context, AttributeSet attrs) {
        // Used when the view comes from XML; passing 0 means no default style attribute is
        // applied.
        this(context, attrs, 0);
    }

    public GasPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated with this view as its root, so its children are attached here and
        // the lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_gas_price, this);

        // Views are looked up one by one so that the first missing one is reported by its resource name
        int missingId = R.id.container_gas_price;
        // For example, if the container and selector are found but the amount text is not, the
        // chain falls through with missingId holding R.id.tv_gas_price_amount.
        ShadowContainer shadowContainer = (ShadowContainer) ViewBindings.findChildViewById(this, R.id.container_gas_price);
        if (shadowContainer != null) {
            missingId = R.id.layout_gas_price_selector;
            LinearLayoutCompat selectorLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(this, R.id.layout_gas_price_selector);
            if (selectorLayout != null) {
                missingId = R.id.tv_gas_price_amount;
                AppCompatTextView amountView = (AppCompatTextView) ViewBindings.findChildViewById(this, R.id.tv_gas_price_amount);
                if (amountView != null) {
                    missingId = R.id.tv_gas_price_currency;
                    AppCompatTextView currencyView = (AppCompatTextView) ViewBindings.findChildViewById(this, R.id.tv_gas_price_currency);
                    if (currencyView != null) {
                        missingId = R.id.tv_gas_price_time;
                        AppCompatTextView timeView = (AppCompatTextView) ViewBindings.findChildViewById(this, R.id.tv_gas_price_time);
                        if (timeView != null) {
                            missingId = R.id.tv_gas_price_title;
                            AppCompatTextView titleView = (AppCompatTextView) ViewBindings.findChildViewById(this, R.id.tv_gas_price_title);
                            if (titleView != null) {
                                // Built only once all six lookups succeeded, so none of the
                                // binding's fields is null.
                                binding = new ViewGasPriceBinding(this, shadowContainer, selectorLayout, amountView, currencyView,
                                        timeView, titleView);

                                TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.GasPriceView);
                                // The first attribute of the GasPriceView styleable is the title text
                                titleView.setText(attributes.getString(0));
                                // recycle hands the TypedArray back for reuse, so it must come
                                // after the last read; the return then skips the error path below.
                                attributes.recycle();
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName gives the full
        // package:id/name form of that id.
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Each text is set even when its input is missing: a null count or price sets null text.
     * Settings are read once so that the converted value and its sign use the same currency. The
     * item must not be null, since it is read right away.
     */
    public final void bind(final GasPriceItem gasPriceItem, final String tokenSymbol) {
        UserSettings userSettings = UserSettings.get();

        binding.tvGasPriceAmount.setText(gasPriceItem.getCount() != null
                ? app.ui.common.CurrencyFormatter.formatCoinAmount(tokenSymbol, gasPriceItem.getCount())
                : null);

        // The price map becomes an Amount, which is converted into the user's chosen currency and
        // prefixed with that currency's sign.
        binding.tvGasPriceCurrency.setText(gasPriceItem.getPrice() != null
                ? FormatterUtils.formatPriceWithSign(toAmount(gasPriceItem.getPrice())
                .getConverted(userSettings.getCurrency(), userSettings),
                userSettings.getCurrency().getSign())
                : null);

        binding.tvGasPriceTime.setText(getTimeString(gasPriceItem.getTime()));
    }

    // The price comes as a map by currency (USD, BTC, ETH), as the other readers take it.
    private static Amount toAmount(Map<String, Double> price) {
        // A currency missing from the map passes null into that slot.
        return new Amount(price.get("USD"), price.get("BTC"), price.get("ETH"));
    }

    public final void setSelectedState(boolean selected) {
        // The dialog calls this on each of its three cards, with true for just the one picked.
        binding.containerGasPrice.setEnableShadow(selected);
        binding.layoutGasPriceSelector.setSelected(selected);
        binding.tvGasPriceTitle.setSelected(selected);
        binding.tvGasPriceAmount.setSelected(selected);
        binding.tvGasPriceTime.setSelected(selected);
    }

    private String getTimeString(double time) {
        // time is read as minutes and multiplied by 60 to get seconds. For example, 1.5 gives 90
        // seconds, remain 30 and minute (90 - 30) / 60 = 1, so the text is "1 Min 30 Sec". Under a
        // minute the double is printed as is, so 0.5 gives "30.0 Sec".
        double second = time * 60.0;
        if (second < 60.0) {
            return second + " Sec";
        } else {
            // The int casts drop fractions: 1.51 gives 90.6 seconds, remain 30 and minute (90.6 -
            // 30) / 60 = 1.01, cast to 1.
            int remain = (int) (second % 60);
            int minute = (int) ((second - remain) / 60);
            return minute + " Min " + remain + " Sec";
        }
    }
}
