package ub;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.widgets.ParallaxImageView;

/**
 * The empty state of an NFT collection's alerts (NFTCollectionCustomAlertsFragment), of which the fragment keeps
 * the root and the front image it starts and stops.
 */
public final class LayoutEmptyAlertsBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ParallaxImageView frontImage;

    public LayoutEmptyAlertsBinding(ConstraintLayout root, ParallaxImageView frontImage) {
        this.root = root;
        this.frontImage = frontImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
