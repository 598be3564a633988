// The rest of app.ui.binding.SwipeItemBinding: the layout 4 constructor waits for
// com.fenmetix.crypto.portfolio_v2.dragable_image.SwipeView (pending). Goes back into SwipeItemBinding
// once SwipeView compiles.

import com.fenmetix.crypto.portfolio_v2.dragable_image.SwipeView;

// after the layout 1 constructor:
    /**
     * Layout 4 is the only variant in which swipeView holds a SwipeView.
     */
    public SwipeItemBinding(
            View rootView,
            AppCompatImageView imageView,
            ConstraintLayout secondaryView,
            SwipeView swipeView,
            AppCompatTextView titleView) {
        this.layoutType = 4;
        this.rootView = rootView;
        this.imageView = imageView;
        this.secondaryView = secondaryView;
        this.swipeView = swipeView;
        this.titleView = titleView;
    }
