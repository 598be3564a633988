package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The transaction alert types sheet's views (fragment_transaction_alert_types;
 * TransactionAlertTypesBindingInflater builds it, TransactionAlertTypesCallback
 * reads it): the loading overlay, the small animation shown until the list arrives, the list.
 */
public final class TransactionAlertTypesBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final FrameLayout loaderTransactionAlertTypes;
    public final LottieAnimationView lottieTransactionAlertTypesSmall;
    public final RecyclerView rvTransactionAlertTypes;

    public TransactionAlertTypesBinding(FrameLayout rootView, FrameLayout loaderTransactionAlertTypes,
                                        LottieAnimationView lottieTransactionAlertTypesSmall, RecyclerView rvTransactionAlertTypes) {
        this.rootView = rootView;
        this.loaderTransactionAlertTypes = loaderTransactionAlertTypes;
        this.lottieTransactionAlertTypesSmall = lottieTransactionAlertTypesSmall;
        this.rvTransactionAlertTypes = rvTransactionAlertTypes;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
