/*
 * A report list entry tied to a market report fragment. Its view type is always 2, and its news
 * type comes from NewsTypeResolver.
 */
package app.market.dispatch;

import com.fenmetix.crypto.home.old_home.market.MarketReportFragment;
import com.fenmetix.crypto.models.IType;
import com.fenmetix.crypto.models.NewsTypeResolver;

public class ActionItem implements IType {
    public final MarketReportFragment fragment;

    public ActionItem(MarketReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getNewsType() {
        return NewsTypeResolver.getNewsType(this);
    }

    @Override
    public int getViewType() {
        // The getClass call does not change the result; it throws NullPointerException if fragment
        // is null.
        this.fragment.getClass();
        return 2;
    }
}
