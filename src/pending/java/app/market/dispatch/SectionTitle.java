/*
 * A list entry holding section heading text. Its view type is always 0, and ValueViewHolder binds
 * it as a title row.
 */
package app.market.dispatch;

import com.fenmetix.crypto.models.IType;
import com.fenmetix.crypto.models.NewsTypeResolver;

public class SectionTitle implements IType {
    public final String title;

    public SectionTitle(String title) {
        this.title = title;
    }

    @Override
    public int getNewsType() {
        return NewsTypeResolver.getNewsType(this);
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
