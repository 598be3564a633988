/*
 * Maps seven layouts to their binding classes in both directions. getDataBinder for a single root
 * first demands a tag, then, for a known layout id, accepts only that layout's exact
 * "layout/<name>_0" tag and constructs its Impl. A mismatched tag throws, and an unknown id yields
 * null. The multi-root overload binds nothing. getLayoutId is the reverse lookup from tag to
 * layout id, and convertBrIdToString names the variable ids 2 to 7.
 */
package androidx.databinding;

import android.view.View;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.databinding.FragmentReferralsBindingImpl;
import com.fenmetix.crypto.databinding.ItemChoosingOpportunityBindingImpl;
import com.fenmetix.crypto.databinding.ItemSpecialOffersBindingImpl;
import com.fenmetix.crypto.databinding.ItemTipsAndTricksBindingImpl;
import com.fenmetix.crypto.databinding.ItemTransactionTypeBindingImpl;
import com.fenmetix.crypto.databinding.KtFragmentPortfoliosBindingImpl;
import com.fenmetix.crypto.databinding.SuggestionFragmentBindingImpl;

/**
 * The app's data-binding mapper, which the data-binding compiler generates in a Gradle build
 * (DataBindingUtil creates it by this name). Written by hand: it maps each layout whose
 * ViewDataBinding is in the build to its Impl, checking the root's "layout/..._0" tag as the
 * generated mapper does.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The tag check comes before any layout match, so an untagged root throws even for a
        // layout not handled here, instead of falling through to null.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Each branch pairs one layout id with one tag. For example, item_tips_and_tricks with tag
        // "layout/item_tips_and_tricks_0" builds ItemTipsAndTricksBindingImpl, while the same id
        // with "layout/suggestion_fragment_0" throws, since that root does not belong to the
        // layout.
        if (layoutId == R.layout.item_tips_and_tricks) {
            if ("layout/item_tips_and_tricks_0".equals(tag)) {
                return new ItemTipsAndTricksBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_tips_and_tricks is invalid. Received: " + tag);
        }
        if (layoutId == R.layout.suggestion_fragment) {
            if ("layout/suggestion_fragment_0".equals(tag)) {
                return new SuggestionFragmentBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for suggestion_fragment is invalid. Received: " + tag);
        }
        if (layoutId == R.layout.kt_fragment_portfolios) {
            if ("layout/kt_fragment_portfolios_0".equals(tag)) {
                return new KtFragmentPortfoliosBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for kt_fragment_portfolios is invalid. Received: " + tag);
        }
        if (layoutId == R.layout.item_transaction_type) {
            if ("layout/item_transaction_type_0".equals(tag)) {
                return new ItemTransactionTypeBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_transaction_type is invalid. Received: " + tag);
        }
        if (layoutId == R.layout.fragment_referrals) {
            if ("layout/fragment_referrals_0".equals(tag)) {
                return new FragmentReferralsBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_referrals is invalid. Received: " + tag);
        }
        if (layoutId == R.layout.item_special_offers) {
            if ("layout/item_special_offers_0".equals(tag)) {
                return new ItemSpecialOffersBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_special_offers is invalid. Received: " + tag);
        }
        if (layoutId == R.layout.item_choosing_opportunity) {
            if ("layout/item_choosing_opportunity_0".equals(tag)) {
                return new ItemChoosingOpportunityBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_choosing_opportunity is invalid. Received: " + tag);
        }
        // A layout id outside these seven gives null rather than an exception, whatever its tag.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Returns null for every layout id, so none of these layouts can be bound through an array
        // of root views.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // This must stay the inverse of getDataBinder's table, so a layout added there needs its
        // tag here too.
        if ("layout/item_tips_and_tricks_0".equals(tag)) {
            return R.layout.item_tips_and_tricks;
        }
        if ("layout/suggestion_fragment_0".equals(tag)) {
            return R.layout.suggestion_fragment;
        }
        if ("layout/kt_fragment_portfolios_0".equals(tag)) {
            return R.layout.kt_fragment_portfolios;
        }
        if ("layout/item_transaction_type_0".equals(tag)) {
            return R.layout.item_transaction_type;
        }
        if ("layout/fragment_referrals_0".equals(tag)) {
            return R.layout.fragment_referrals;
        }
        if ("layout/item_special_offers_0".equals(tag)) {
            return R.layout.item_special_offers;
        }
        if ("layout/item_choosing_opportunity_0".equals(tag)) {
            return R.layout.item_choosing_opportunity;
        }
        // Zero marks a tag not in the table, for example a tag whose suffix is "_1" instead of
        // "_0".
        return 0;
    }

    /**
     * Ids are checked from 2 upward, so 0, 1 and anything above 7 map to null; 5, for example,
     * gives "model".
     */
    @Override
    public String convertBrIdToString(int localId) {
        // the Impls number their variables per module: 7 is fragment_referrals' clickHandler and
        // item_transaction_type's transactionType; 3 is item_special_offers' / item_choosing_opportunity's holder
        return localId == 2 ? "clickListener" : localId == 3 ? "holder" : localId == 4 ? "isSelected" : localId == 5 ? "model"
                : localId == 6 ? "temp" : localId == 7 ? "clickHandler" : null;
    }
}
