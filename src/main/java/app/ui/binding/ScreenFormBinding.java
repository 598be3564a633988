/*
 * Holds the views of several form-like layouts in one class, and variant records which constructor
 * and root type were used. The LinearLayoutCompat constructor fixes variant 0 and the View-root
 * constructor fixes 3. The ConstraintLayout constructor takes its variant from the caller. Fields
 * are typed View or Object so each variant can store a different widget class in the same slot,
 * and callers must cast to what their variant put there. getRoot casts rootView according to
 * variant before returning it.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenmetix.crypto.util.UnderlinedTextView;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ScreenFormBinding implements androidx.viewbinding.ViewBinding {
    // Which layout variant this binding wraps
    public final int variant;
    public final View rootView;
    /**
     * Object, not View: the first constructor accepts any object here, while the other two pass a
     * LinearLayoutCompat or an AppCompatImageView.
     */
    public final Object holder;
    public final View dividerOne;
    public final View dividerTwo;
    public final View labelOne;
    public final View labelTwo;
    public final View labelThree;
    public final View hintView;
    public final View inputOne;
    public final View inputTwo;
    /**
     * Holds a ProgressBar only in variant 0. Variant 3 stores an AppCompatTextView here, and the
     * ConstraintLayout constructor a ViewGroup.
     */
    public final View progressBar;
    public final AppCompatTextView subtitleView;
    public final AppCompatTextView titleView;
    public final AppCompatTextView valueView;

    /**
     * Callers must pass a variant other than 0. With 0, getRoot casts this ConstraintLayout root
     * to LinearLayoutCompat and throws ClassCastException, because neither class extends the
     * other. With 1 or 2 the ConstraintLayout cast succeeds, and any other value reaches default,
     * which returns the root uncast.
     */
    public ScreenFormBinding(ConstraintLayout rootView, Object holder, View dividerOne, View dividerTwo, View labelOne, View labelTwo, AppCompatImageView labelThree, AppCompatImageView inputOne, AppCompatImageView inputTwo, View hintView, ViewGroup progressBar, AppCompatTextView titleView, AppCompatTextView subtitleView, AppCompatTextView valueView, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.holder = holder;
        this.dividerOne = dividerOne;
        this.dividerTwo = dividerTwo;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.inputOne = inputOne;
        this.inputTwo = inputTwo;
        this.hintView = hintView;
        this.progressBar = progressBar;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.valueView = valueView;
    }

    /**
     * Builds variant 0. The three labels are UnderlinedTextViews, the two inputs are edit texts,
     * and holder and both dividers are LinearLayoutCompats.
     */
    public ScreenFormBinding(LinearLayoutCompat rootView, UnderlinedTextView labelOne, UnderlinedTextView labelTwo, UnderlinedTextView labelThree, AppCompatEditText inputOne, AppCompatEditText inputTwo, AppCompatTextView titleView, AppCompatTextView subtitleView, AppCompatTextView valueView, AppCompatTextView hintView, LinearLayoutCompat holder, LinearLayoutCompat dividerOne, LinearLayoutCompat dividerTwo, ProgressBar progressBar) {
        this.variant = 0;
        this.rootView = rootView;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.inputOne = inputOne;
        this.inputTwo = inputTwo;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.valueView = valueView;
        this.hintView = hintView;
        this.holder = holder;
        this.dividerOne = dividerOne;
        this.dividerTwo = dividerTwo;
        this.progressBar = progressBar;
    }

    /**
     * Builds variant 3 with a root of any View class. labelOne to labelThree receive shimmer
     * layouts, and inputTwo and progressBar receive plain text views.
     */
    public ScreenFormBinding(View rootView, AppCompatTextView titleView, AppCompatTextView subtitleView, AppCompatImageView holder, ConstraintLayout dividerOne, AppCompatTextView valueView, AppCompatEditText inputOne, AppCompatImageView dividerTwo, ShimmerFrameLayout labelOne, ShimmerFrameLayout labelTwo, ShimmerFrameLayout labelThree, AppCompatTextView hintView, AppCompatTextView unusedText, AppCompatTextView inputTwo, AppCompatTextView progressBar) {
        this.variant = 3;
        this.rootView = rootView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.holder = holder;
        this.dividerOne = dividerOne;
        this.valueView = valueView;
        this.inputOne = inputOne;
        this.dividerTwo = dividerTwo;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.hintView = hintView;
        this.inputTwo = inputTwo;
        this.progressBar = progressBar;
    }

    @Override
    public final View getRoot() {
        // Each cast checks at run time that rootView has the class its variant implies. Default
        // covers 3 and any other value and returns the view without a cast.
        switch (variant) {
            case 0:
                return (LinearLayoutCompat) rootView;
            case 1:
                return (ConstraintLayout) rootView;
            case 2:
                return (ConstraintLayout) rootView;
            default:
                return rootView;
        }
    }
}
