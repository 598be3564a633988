/*
 * Holds the ad options sheet's contact-us and hide-this-ad buttons and its root, as public final
 * fields set once by the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Views of fragment_dialog_ads_more (the ad options sheet): contact us and hide this ad. */
public final class FragmentDialogAdsMoreBinding implements ViewBinding {
    /**
     * getRoot returns this ConstraintLayout.
     */
    public final ConstraintLayout rootView;
    public final TextView btnContactUs;
    public final TextView btnHideThisAd;

    /**
     * Stores the three views with no null checks; the caller finds them.
     */
    public FragmentDialogAdsMoreBinding(ConstraintLayout rootView, TextView btnContactUs, TextView btnHideThisAd) {
        this.rootView = rootView;
        this.btnContactUs = btnContactUs;
        this.btnHideThisAd = btnHideThisAd;
    }

    /**
     * Widens the root to View for the ViewBinding interface.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
