/*
 * Declares the shared view fields and the view model slot for the coin actions layout.
 * CoinActionsDataBinding extends it and supplies the update logic that reads viewModel and writes
 * these views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmetix.crypto.util.UnderlinedTextView;
import com.fenmetix.crypto.widgets.ShadowContainer;

import portfolio.csvimport.PortfolioAnalyticsViewModel;

public abstract class CoinActionsBinding extends androidx.databinding.l {
    /**
     * A constant 0, assigned in the static block below rather than at the declaration.
     */
    public static final int DEFAULT_STATE;
    /**
     * Not final and not set by the constructor, so it stays null until a caller assigns it; the
     * subclass treats null as every observed boolean false and every text null.
     */
    public PortfolioAnalyticsViewModel viewModel;
    public final Button positiveBtn;
    public final Button negativeBtn;
    public final ShadowContainer shadowContainer1;
    public final ImageView image;
    public final LinearLayout linearLayout11;
    public final UnderlinedTextView subtitle;
    public final TextView textView16;
    public final TextView title;
    public final TextView tvAccountCanceledTitle;

    static {
        DEFAULT_STATE = 0;
    }

    /**
     * Hands the root view and 7 to the superclass before storing the nine views; no argument is
     * checked.
     */
    public CoinActionsBinding(View view, Button positiveBtn, Button negativeBtn, ShadowContainer shadowContainer1,
            ImageView image, LinearLayout linearLayout11, UnderlinedTextView subtitle, TextView textView16,
            TextView title, TextView tvAccountCanceledTitle) {
        super(view, 7);
        this.positiveBtn = positiveBtn;
        this.negativeBtn = negativeBtn;
        this.shadowContainer1 = shadowContainer1;
        this.image = image;
        this.linearLayout11 = linearLayout11;
        this.subtitle = subtitle;
        this.textView16 = textView16;
        this.title = title;
        this.tvAccountCanceledTitle = tvAccountCanceledTitle;
    }
}
