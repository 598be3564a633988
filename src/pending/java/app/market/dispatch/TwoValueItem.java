/*
 * A mutable list entry with two numeric amounts whose view type is whatever the type field holds;
 * ValueViewHolder formats both amounts in the fragment's currency.
 */
package app.market.dispatch;

import com.fenmetix.crypto.models.IType;
import com.fenmetix.crypto.models.NewsTypeResolver;

public class TwoValueItem implements IType {
    public int type;
    public double primaryValue;
    public double secondaryValue;

    @Override
    public int getNewsType() {
        return NewsTypeResolver.getNewsType(this);
    }

    @Override
    public int getViewType() {
        return type;
    }
}
