/*
 * Holds the views of the verified-collection badge as public final fields, each set once in the
 * constructor and never changed; getRoot hands back the outer ConstraintLayout, so the badge
 * serves wherever a ViewBinding is expected.
 */
package badge;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The verified-collection badge included in fragment_nft_collection_details (layout
 * badge_info_nft_collection); nft.NFTCollectionDetailsFragment binds it by hand.
 */
public final class BadgeInfoNftCollectionBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final Button btnBadgeInfoGotIt;
    public final ImageView ivBadgeInfoTriangle;
    public final TextView tvBadgeInfoDescription;
    public final TextView tvBadgeInfoTitle;
    public final View viewBadgeInfo;
    public final View viewBadgeInfoLine;

    /**
     * Takes every view already found by the caller; nothing is looked up or checked here, so a
     * null passed in stays null in its field.
     */
    public BadgeInfoNftCollectionBinding(ConstraintLayout rootView, Button btnBadgeInfoGotIt, ImageView ivBadgeInfoTriangle,
                                         TextView tvBadgeInfoDescription, TextView tvBadgeInfoTitle, View viewBadgeInfo,
                                         View viewBadgeInfoLine) {
        this.rootView = rootView;
        this.btnBadgeInfoGotIt = btnBadgeInfoGotIt;
        this.ivBadgeInfoTriangle = ivBadgeInfoTriangle;
        this.tvBadgeInfoDescription = tvBadgeInfoDescription;
        this.tvBadgeInfoTitle = tvBadgeInfoTitle;
        this.viewBadgeInfo = viewBadgeInfo;
        this.viewBadgeInfoLine = viewBadgeInfoLine;
    }

    @Override
    public ConstraintLayout getRoot() {
        // The same ConstraintLayout given to the constructor; nothing is inflated here.
        return rootView;
    }
}
