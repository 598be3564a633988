package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.util.widgets.ProfitLossTextView;

/**
 * Binding of dashboard_item_exchange_type (a category row): the row's views in the DashboardBinding2 form that
 * CategoryViewHolder reads (three coin icons, the change, the total market cap, the title).
 */
public final class DashboardItemExchangeTypeBinding {
    private DashboardItemExchangeTypeBinding() {
    }

    public static DashboardBinding2 bind(View view) {
        return new DashboardBinding2((ConstraintLayout) view,
                (AppCompatImageView) view.findViewById(R.id.image_category_coin_1),
                (AppCompatImageView) view.findViewById(R.id.image_category_coin_2),
                (AppCompatImageView) view.findViewById(R.id.image_category_coin_3),
                (ProfitLossTextView) view.findViewById(R.id.label_category_change),
                (AppCompatTextView) view.findViewById(R.id.label_category_title),
                (AppCompatTextView) view.findViewById(R.id.label_category_market_cap));
    }
}
