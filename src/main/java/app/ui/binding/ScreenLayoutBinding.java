/*
 * Holds a root and three further views for many screen and item layouts, with layoutType telling
 * getRoot() which field holds the root and what container class to cast it to. Static factories
 * inflate or bind a layout, look up each required child in a fixed order through
 * ViewBindings.findChildViewById, and throw naming the first missing id. The constructors store
 * their arguments in different orders, so the compile-time argument types at each call decide
 * which field each view lands in.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.widgets.AppActionBar;
import com.fenmetix.crypto.widgets.ShadowContainer;
import com.google.android.material.imageview.ShapeableImageView;
import androidx.viewbinding.ViewBindings;
import com.simform.refresh.SSPullToRefreshLayout;

import androidx.viewbinding.ViewBinding;

public final class ScreenLayoutBinding implements ViewBinding {

    // Which layout variant this binding holds; decides the root in getRoot()
    public final int layoutType;
    /**
     * Usually the layout's root, but in variants built through the FrameLayout-first constructor
     * it holds an image view while secondaryView holds the root.
     */
    public final View rootView;
    public final View secondaryView;
    public final View contentView;
    public final View tertiaryView;

    public ScreenLayoutBinding(
            View rootView,
            View secondaryView,
            View contentView,
            View tertiaryView,
            int layoutType) {
        this.layoutType = layoutType;
        this.rootView = rootView;
        this.secondaryView = secondaryView;
        this.contentView = contentView;
        this.tertiaryView = tertiaryView;
    }

    /**
     * A RelativeLayout first argument rules out the FrameLayout-first constructor, so the general
     * one is chosen: the same RelativeLayout fills both rootView and contentView, and case 25
     * finds the root in rootView.
     */
    public static ScreenLayoutBinding inflate(LayoutInflater inflater) {
        View rootView = inflater.inflate(2131559193, null, false);
        int i = 2131362173;
        FrameLayout editingModeToolbarLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, i);
        if (editingModeToolbarLayout != null) {
            RelativeLayout rootLayout = (RelativeLayout) rootView;
            i = 2131364782;
            CoordinatorLayout mainContentLayout = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, i);
            if (mainContentLayout != null) {
                i = 2131364916;
                FrameLayout topGuideline = (FrameLayout) ViewBindings.findChildViewById(rootView, i);
                if (topGuideline != null) {
                    return new ScreenLayoutBinding(rootLayout, editingModeToolbarLayout, rootLayout, topGuideline, 25);
                }
            }
        }
        // i still holds the id that failed, e.g. the coordinator's id when the first frame was
        // found but the coordinator was not.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * Requires five children in order, but only the second image and both texts are stored, with
     * the container as root under layoutType 14.
     */
    public static ScreenLayoutBinding bindShadowContainer(View rootView) {
        int i = 2131362482;
        if ((ConstraintLayout) ViewBindings.findChildViewById(rootView, i) != null) {
            ShadowContainer container = (ShadowContainer) rootView;
            i = 2131363328;
            if ((AppCompatImageView) ViewBindings.findChildViewById(rootView, i) != null) {
                i = 2131363329;
                AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, i);
                if (imageView != null) {
                    i = 2131365446;
                    AppCompatTextView firstText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, i);
                    if (firstText != null) {
                        i = 2131365447;
                        AppCompatTextView secondText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, i);
                        if (secondText != null) {
                            return new ScreenLayoutBinding(container, imageView, firstText, secondText, 14);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * The arguments (FrameLayout, AppCompatImageView, text, text) fit both the general constructor
     * and the FrameLayout-first one; Java picks the more specific FrameLayout-first one, so the
     * frame goes to secondaryView and the image to rootView, which is why case 19 returns
     * secondaryView.
     */
    public static ScreenLayoutBinding bindFrame(View rootView) {
        int i = 2131363496;
        AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, i);
        if (imageView != null) {
            FrameLayout rootLayout = (FrameLayout) rootView;
            i = 2131365738;
            AppCompatTextView firstText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, i);
            if (firstText != null) {
                i = 2131365739;
                AppCompatTextView secondText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, i);
                if (secondText != null) {
                    return new ScreenLayoutBinding(rootLayout, imageView, firstText, secondText, 19);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * Parent only supplies layout params and nothing is attached. A ConstraintLayout root cannot
     * match the FrameLayout-first constructor, so the general one stores it in rootView for case
     * 18.
     */
    public static ScreenLayoutBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent) {
        View rootView = inflater.inflate(2131559003, parent, false);
        int i = 2131363272;
        ShapeableImageView imageView = (ShapeableImageView) ViewBindings.findChildViewById(rootView, i);
        if (imageView != null) {
            i = 2131365315;
            AppCompatTextView firstText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, i);
            if (firstText != null) {
                i = 2131365331;
                AppCompatTextView secondText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, i);
                if (secondText != null) {
                    return new ScreenLayoutBinding((ConstraintLayout) rootView, imageView, firstText, secondText, 18);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @Override
    public final View getRoot() {
        // Each cast must match what the variant's builder stored, or it throws ClassCastException
        // here. Cases 19 and 21 read the root from secondaryView because their builders use the
        // FrameLayout-first constructor; any value not listed falls to the RelativeLayout default.
        return switch (layoutType) {
            case 0 -> (ConstraintLayout) rootView;
            case 1 -> (ConstraintLayout) rootView;
            case 2 -> (SSPullToRefreshLayout) rootView;
            case 3 -> (ConstraintLayout) rootView;
            case 4 -> (ConstraintLayout) rootView;
            case 5 -> (LinearLayout) rootView;
            case 6 -> (ConstraintLayout) rootView;
            case 7 -> (ConstraintLayout) rootView;
            case 8 -> (ConstraintLayout) rootView;
            case 9 -> rootView;
            case 10 -> (ConstraintLayout) rootView;
            case 11 -> rootView;
            case 12 -> (ConstraintLayout) rootView;
            case 13 -> rootView;
            case 14 -> (ShadowContainer) rootView;
            case 15 -> rootView;
            case 16 -> (ConstraintLayout) rootView;
            case 17 -> (ConstraintLayout) rootView;
            case 18 -> (ConstraintLayout) rootView;
            case 19 -> (FrameLayout) secondaryView;
            case 20 -> (ConstraintLayout) rootView;
            case 21 -> (FrameLayout) secondaryView;
            case 22 -> (ConstraintLayout) rootView;
            case 23 -> (ConstraintLayout) rootView;
            case 24 -> rootView;
            case 25 -> (RelativeLayout) rootView;
            default -> (RelativeLayout) rootView;
        };
    }

    /**
     * The third argument becomes tertiaryView and the RecyclerView fourth becomes contentView, the
     * reverse of the general constructor's positions.
     */
    public ScreenLayoutBinding(
            ViewGroup rootView,
            View secondaryView,
            View tertiaryView,
            RecyclerView contentView,
            int layoutType) {
        this.layoutType = layoutType;
        this.rootView = rootView;
        this.secondaryView = secondaryView;
        this.tertiaryView = tertiaryView;
        this.contentView = contentView;
    }

    /**
     * Puts the FrameLayout passed first into secondaryView and the image into rootView, for
     * variants whose getRoot() case reads secondaryView.
     */
    public ScreenLayoutBinding(
            FrameLayout secondaryView,
            AppCompatImageView rootView,
            View contentView,
            AppCompatTextView tertiaryView,
            int layoutType) {
        this.layoutType = layoutType;
        this.secondaryView = secondaryView;
        this.rootView = rootView;
        this.contentView = contentView;
        this.tertiaryView = tertiaryView;
    }

    /**
     * Fixed variant 3: the action bar goes to tertiaryView, the frame to secondaryView and the
     * list to contentView; getRoot() casts the root to ConstraintLayout.
     */
    public ScreenLayoutBinding(
            ConstraintLayout rootView,
            AppActionBar tertiaryView,
            FrameLayout secondaryView,
            RecyclerView contentView) {
        this.layoutType = 3;
        this.rootView = rootView;
        this.tertiaryView = tertiaryView;
        this.secondaryView = secondaryView;
        this.contentView = contentView;
    }

    /**
     * Fixed variant 13; the three texts fill secondaryView, contentView and tertiaryView in order,
     * and getRoot() returns the root uncast.
     */
    public ScreenLayoutBinding(
            View rootView,
            Guideline guideline,
            AppCompatTextView secondaryView,
            AppCompatTextView contentView,
            AppCompatTextView tertiaryView) {
        this.layoutType = 13;
        this.rootView = rootView;
        this.secondaryView = secondaryView;
        this.contentView = contentView;
        this.tertiaryView = tertiaryView;
    }


    /**
     * Layout 20 as an option row of a sheet (item_coin_track_portfolio_option): secondaryView its icon,
     * tertiaryView its title, contentView its body.
     */
    public static ScreenLayoutBinding bind(View rootView) {
        // All three lookups run before the check, and the exception names the root's own id rather
        // than the missing child's.
        View icon = ViewBindings.findChildViewById(rootView, com.fenmetix.crypto.R.id.track_option_icon);
        View title = ViewBindings.findChildViewById(rootView, com.fenmetix.crypto.R.id.track_option_title);
        View body = ViewBindings.findChildViewById(rootView, com.fenmetix.crypto.R.id.track_option_body);
        if (icon == null || title == null || body == null) {
            throw new NullPointerException("Missing required view in " + rootView.getResources().getResourceName(rootView.getId()));
        }
        // Following the general constructor's order, the body goes to contentView and the title to
        // tertiaryView.
        return new ScreenLayoutBinding((ConstraintLayout) rootView, icon, body, title, 20);
    }
}
