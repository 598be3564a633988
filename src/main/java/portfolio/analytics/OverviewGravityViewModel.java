/*
 * Gives each overview item of the current analytics model a content gravity chosen by its column
 * in a three-column layout, then republishes the same model through liveData. While analytics is
 * null, applyGravityToOverview does nothing.
 */
package portfolio.analytics;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import androidx.lifecycle.MutableLiveData;

import app.holders.BaseViewModel;

import com.fenmetix.crypto.portfolio_analytics.models.model.KeyValueOverviewSmallModel;
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel;
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType;

import java.util.ArrayList;
import java.util.Collection;

public final class OverviewGravityViewModel extends BaseViewModel {

    public final MutableLiveData liveData = new MutableLiveData();
    public PortfolioSelectionType selectionType = PortfolioSelectionType.MY_PORTFOLIOS;
    public PortfolioAnalyticsModel analytics;

    public final void applyGravityToOverview() {
        PortfolioAnalyticsModel analyticsModel = analytics;
        if (analyticsModel != null) {
            Iterable data = (Iterable) analyticsModel.getData();
            Collection results = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(data, 10));
            int index = 0;
            for (Object item : data) {
                int next = index + 1;
                // The counter goes negative only after int overflow, and then throwIndexOverflow
                // throws.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                KeyValueOverviewSmallModel model = (KeyValueOverviewSmallModel) item;
                // Items are laid out in three columns: start, center, end.
                int column = index % 3;
                // For example, index 4 is column 1 and gets 17, while index 5 is column 2 and gets
                // 8388613.
                model.setContentGravity(column == 0 ? 8388611 : column == 2 ? 8388613 : 17);
                results.add(Unit.INSTANCE);
                index = next;
            }
            // Posts the same model, changed in place, even if its data was empty.
            liveData.postValue(analyticsModel);
        }
    }
}
