/*
 * Inflates the swipe hint screen without a parent and looks up its swipe view and button; the
 * private constructor leaves inflate as the only way to build one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.portfolio_v2.dragable_image.SwipeView;

/**
 * Views of fragment_portfolio_swipe_hint (PortfolioSwipeHintFragment): the
 * portfolio switcher to try the swipe on and the "got it" button.
 */
public final class PortfolioSwipeHintBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final SwipeView swipeView;
    public final AppCompatButton btnSwipeHintGotIt;

    private PortfolioSwipeHintBinding(ConstraintLayout rootView, SwipeView swipeView, AppCompatButton btnSwipeHintGotIt) {
        this.rootView = rootView;
        this.swipeView = swipeView;
        this.btnSwipeHintGotIt = btnSwipeHintGotIt;
    }

    /**
     * Returns the ConstraintLayout type, narrower than the View that ViewBinding declares.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static PortfolioSwipeHintBinding inflate(LayoutInflater inflater) {
        // With no parent the root's layout attributes are not applied and nothing is attached; the
        // caller places getRoot itself.
        View root = inflater.inflate(com.fenmetix.crypto.R.layout.fragment_portfolio_swipe_hint, null, false);
        // The cast throws ClassCastException if the layout's root is not a ConstraintLayout, and a
        // missing id leaves that field null.
        return new PortfolioSwipeHintBinding((ConstraintLayout) root,
                root.findViewById(com.fenmetix.crypto.R.id.swipeHintSwipeView),
                root.findViewById(com.fenmetix.crypto.R.id.btnSwipeHintGotIt));
    }
}
