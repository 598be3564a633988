/*
 * Holds the four views of the empty-state layout next to the root they were found under, so a
 * caller reaches each one through a field instead of looking it up again. The binding finds
 * nothing itself: whoever builds it passes every view, already found, to the constructor.
 */
package databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.widgets.ParallaxImageView;

/**
 * Views of layout_empty_view, merged into EmptyStateView.
 */
public final class EmptyViewBinding implements ViewBinding {

    private final View rootView;
    public final AppCompatImageView ivEmptyViewMain;
    public final ParallaxImageView ivEmptyViewParallax;
    public final AppCompatTextView tvEmptyViewSubTitle;
    public final AppCompatTextView tvEmptyViewTitle;

    public EmptyViewBinding(View rootView, AppCompatImageView ivEmptyViewMain, ParallaxImageView ivEmptyViewParallax,
                            AppCompatTextView tvEmptyViewSubTitle, AppCompatTextView tvEmptyViewTitle) {
        this.rootView = rootView;
        this.ivEmptyViewMain = ivEmptyViewMain;
        this.ivEmptyViewParallax = ivEmptyViewParallax;
        this.tvEmptyViewSubTitle = tvEmptyViewSubTitle;
        this.tvEmptyViewTitle = tvEmptyViewTitle;
    }

    /**
     * Returns the constructor's rootView exactly as given, with no lookup or check.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
