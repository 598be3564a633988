/*
 * Binds layouts that expose a root and one secondary view, with a type telling getRoot which
 * widget class the root must be. bind checks a ConstraintLayout for an action button, an image and
 * a title, but keeps only the root and the button, as type 7. inflate builds the type 0 row
 * holding a new-transaction button. Either way, callers reach the button through secondaryView and
 * the root through getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.fenmetix.crypto.search_bar.CSSearchView;
import com.fenmetix.crypto.widgets.NestedScrollableHost;
import com.facebook.shimmer.ShimmerFrameLayout;
import androidx.viewbinding.ViewBindings;
import com.fenmetix.crypto.R;

public final class EmptyStateBinding implements ViewBinding {
    public final View rootLayout;
    public final View secondaryView;
    // Which layout variant this binding was created for.
    public final int type;

    public EmptyStateBinding(View rootLayout, View secondaryView, int type) {
        this.type = type;
        this.rootLayout = rootLayout;
        this.secondaryView = secondaryView;
    }

    /**
     * The required children are looked up in order, and vId is advanced before each lookup so the
     * thrown message names the first one absent. The image and title are only checked for presence
     * and are not kept.
     */
    public static EmptyStateBinding bind(final View view) {
        int vId = R.id.empty_state_action;
        final Button action = (Button) ViewBindings.findChildViewById(view, R.id.empty_state_action);
        if (action != null) {
            vId = R.id.empty_state_image;
            ImageView image = (ImageView) ViewBindings.findChildViewById(view, R.id.empty_state_image);
            if (image != null) {
                vId = R.id.empty_state_title;
                TextView title = (TextView) ViewBindings.findChildViewById(view, R.id.empty_state_title);
                if (title != null) {
                    // Type 7 is the getRoot branch that casts to ConstraintLayout, matching the
                    // cast here; a view of another class throws ClassCastException.
                    return new EmptyStateBinding(((ConstraintLayout) view), action, 7);
                }
            }
        }

        // Example: if the button exists but the image does not, vId is R.id.empty_state_image and
        // the message ends with that view's full resource name.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(vId));
    }

    @Override
    public View getRoot() {
        // Each branch casts rootLayout to the class its type's layout uses, which only verifies
        // the class; the default branch covers every type above 19 and expects a FrameLayout.
        switch (this.type) {
            case 0:
                return (ConstraintLayout) this.rootLayout;
            case 1:
                return (ConstraintLayout) this.rootLayout;
            case 2:
                return (FrameLayout) this.rootLayout;
            case 3:
                return (NestedScrollableHost) this.rootLayout;
            case 4:
                return (LinearLayout) this.rootLayout;
            case 5:
                return (ConstraintLayout) this.rootLayout;
            case 6:
                return (ConstraintLayout) this.rootLayout;
            case 7:
                return (ConstraintLayout) this.rootLayout;
            case 8:
                return (CardView) this.rootLayout;
            case 9:
                return (ConstraintLayout) this.rootLayout;
            case 10:
                return (LottieAnimationView) this.rootLayout;
            case 11:
                return (ShimmerFrameLayout) this.rootLayout;
            case 12:
                return (CSSearchView) this.rootLayout;
            case 13:
                return (ConstraintLayout) this.rootLayout;
            case 14:
                return (ShimmerFrameLayout) this.rootLayout;
            case 15:
                return (FrameLayout) this.rootLayout;
            case 16:
                return (LinearLayoutCompat) this.rootLayout;
            case 17:
                return (ConstraintLayout) this.rootLayout;
            case 18:
                return (LinearLayout) this.rootLayout;
            case 19:
                return (TextView) this.rootLayout;
            default:
                return (FrameLayout) this.rootLayout;
        }
    }

    /**
     * PortfolioAdapter's "new transaction" row (item_portfolio_new_transaction): a ConstraintLayout
     * root (type 0) and its button.
     */
    public static EmptyStateBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, then added to parent only when attachToParent is true. The
        // button is stored in secondaryView without a null check, so if it is absent that field is
        // null.
        View root = inflater.inflate(com.fenmetix.crypto.R.layout.item_portfolio_new_transaction, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new EmptyStateBinding((ConstraintLayout) root,
                root.findViewById(com.fenmetix.crypto.R.id.portfolio_new_transaction_button), 0);
    }
}
