/*
 * Builds an empty-state panel from XML: a back image with a parallax front image on top, plus a
 * title and a subtitle. The constructor inflates layout_empty_view into this view and looks up the
 * four children one after another. Once all are found, it reads the optional styled attributes,
 * falls back to an empty string or a default drawable for each missing one, and applies the
 * values. The parallax image starts animating when the view is attached to a window and stops when
 * it is detached.
 */
package com.fenmetix.crypto.empty_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.widgets.ParallaxImageView;

import databinding.EmptyViewBinding;

import androidx.viewbinding.ViewBindings;

public final class EmptyStateView extends LinearLayoutCompat {

    /**
     * Assigned only after all four children are found; otherwise the constructor throws, so every
     * constructed instance has a non-null binding for the attach and detach callbacks.
     */
    public final EmptyViewBinding binding;

    /**
     * Holds the emptyTitle attribute, or an empty string when it is absent.
     */
    public String title = "";
    public String subTitle = "";
    /**
     * -1 marks an unset attribute; the constructor replaces it with a default drawable.
     */
    public int backImageResId = -1;
    public int frontImageResId = -1;

    public EmptyStateView(Context context, AttributeSet attrs) {
        // A defStyleAttr of 0 means no theme attribute supplies default styling.
        this(context, attrs, 0);
    }

    public EmptyStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as root attaches the inflated children directly to this layout, so the
        // lookups below search this view's own children.
        LayoutInflater.from(context).inflate(R.layout.layout_empty_view, this);
        // Tracks the view being looked up so a missing one is reported by its name.
        int missingId = R.id.iv_empty_view_main;
        AppCompatImageView ivEmptyViewMain =
                (AppCompatImageView) ViewBindings.findChildViewById(this, R.id.iv_empty_view_main);
        if (ivEmptyViewMain != null) {
            missingId = R.id.iv_empty_view_parallax;
            ParallaxImageView ivEmptyViewParallax =
                    (ParallaxImageView) ViewBindings.findChildViewById(this, R.id.iv_empty_view_parallax);
            if (ivEmptyViewParallax != null) {
                missingId = R.id.tv_empty_view_subTitle;
                AppCompatTextView tvEmptyViewSubTitle =
                        (AppCompatTextView) ViewBindings.findChildViewById(this, R.id.tv_empty_view_subTitle);
                if (tvEmptyViewSubTitle != null) {
                    missingId = R.id.tv_empty_view_title;
                    AppCompatTextView tvEmptyViewTitle =
                            (AppCompatTextView) ViewBindings.findChildViewById(this, R.id.tv_empty_view_title);
                    if (tvEmptyViewTitle != null) {
                        binding = new EmptyViewBinding((View) this, ivEmptyViewMain, ivEmptyViewParallax,
                                tvEmptyViewSubTitle, tvEmptyViewTitle);
                        // Orientation and gravity are set in code, so XML that uses this view does
                        // not need to declare them.
                        setOrientation(LinearLayout.VERTICAL);
                        setGravity(Gravity.CENTER_HORIZONTAL);

                        // Values are resolved from the XML attrs first, then from the theme style
                        // referenced by defStyleAttr; defStyleRes is 0, so there is no fallback
                        // style resource.
                        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs,
                                R.styleable.EmptyStateView, defStyleAttr, 0);

                        try {
                                                        // getString returns null when the attribute is not
                                                        // set, which is why null is replaced by an empty
                                                        // string.
                                                        title = attributes.getString(R.styleable.EmptyStateView_emptyTitle);
                            if (title == null) {
                                title = "";
                            }
                            subTitle = attributes.getString(R.styleable.EmptyStateView_emptySubTitle);
                            if (subTitle == null) {
                                subTitle = "";
                            }
                            // getResourceId returns the given -1 when the attribute is missing or
                            // not a resource.
                            backImageResId = attributes.getResourceId(R.styleable.EmptyStateView_emptyBackImage, -1);
                            frontImageResId = attributes.getResourceId(R.styleable.EmptyStateView_emptyFrontImage, -1);

                            if (backImageResId == -1) {
                                backImageResId = R.drawable.ic_portfolio_asset_empty_back_vector;
                            }
                            if (frontImageResId == -1) {
                                frontImageResId = R.drawable.ic_portfolio_asset_empty_front_vector;
                            }
                        } finally {
                            // Recycling in finally returns the TypedArray to its pool even if
                            // reading an attribute throws.
                            attributes.recycle();
                        }

                        tvEmptyViewTitle.setText(title);
                        tvEmptyViewSubTitle.setText(subTitle);
                        ivEmptyViewMain.setImageResource(backImageResId);
                        ivEmptyViewParallax.setImageResource(frontImageResId);
                        return;
                    }
                }
            }
        }
        // missingId is updated before each lookup, so it names the first child that was not found.
        // For example, if the main image exists but the parallax image does not, the message names
        // iv_empty_view_parallax.
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animation is tied to the window lifecycle; it starts only after the view is
        // attached.
        binding.ivEmptyViewParallax.startParallax();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopped on detach so the parallax does not keep running while the view is off any
        // window.
        binding.ivEmptyViewParallax.stopParallax();
    }
}
