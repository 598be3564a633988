package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.usergoal.custom_view.ExitPriceInputView;

/**
 * The views of an exit price row (layout item_exit_price, merged into ExitPriceItemView, which builds it): the
 * percent, exit price and target value inputs, the more icon and the coin share label.
 */
public final class ItemExitPriceBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final ExitPriceInputView lastPriceExitView;
    /** The exit price input. */
    public final ExitPriceInputView containerVelbeRioExitPrice;
    public final ExitPriceInputView targetValueExitView;
    public final AppCompatImageView moreIcon;
    public final AppCompatTextView tvExitPercent;

    public ItemExitPriceBinding(ConstraintLayout rootView, ExitPriceInputView lastPriceExitView,
                                ExitPriceInputView exitPriceExitView, ExitPriceInputView targetValueExitView,
                                AppCompatImageView moreIcon, AppCompatTextView tvExitPercent) {
        this.rootView = rootView;
        this.lastPriceExitView = lastPriceExitView;
        this.containerVelbeRioExitPrice = exitPriceExitView;
        this.targetValueExitView = targetValueExitView;
        this.moreIcon = moreIcon;
        this.tvExitPercent = tvExitPercent;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
