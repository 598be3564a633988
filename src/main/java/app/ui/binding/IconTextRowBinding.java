/*
 * Binds a constraint-layout row of an icon, a title and a value text. It is built either from the
 * connection-portfolio layout (variant 1) or from the generic icon text row layout (variant 0).
 * The first inflate looks up views without checking and can leave nulls. The second checks each
 * required child in turn and throws, naming the first one missing. The connection-portfolio fields
 * are aliases set in the constructor, so they always equal iconView and valueView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;
import com.fenmetix.crypto.R;

public final class IconTextRowBinding implements ViewBinding {

    /**
     * Kept as given; getRoot returns rootLayout for every value.
     */
    public final int variant;
    public final ConstraintLayout rootLayout;
    public final AppCompatImageView iconView;
    public final AppCompatTextView titleView;
    public final AppCompatTextView valueView;
    /** The connection-portfolio row's icon and coming-soon label (variant 1): the same slots as iconView and valueView. */
    public final AppCompatImageView ivConnectionPortfolioIcon;
    public final AppCompatTextView tvConnectionPortfolioComingSoon;

    /**
     * Assigns the icon and value views twice, once to the generic fields and once to the
     * connection-portfolio aliases, so both names refer to the same objects in every variant.
     */
    public IconTextRowBinding(ConstraintLayout constraintLayout, AppCompatImageView iconView, AppCompatTextView titleView, AppCompatTextView valueView, int variant) {
        this.variant = variant;
        this.rootLayout = constraintLayout;
        this.iconView = iconView;
        this.titleView = titleView;
        this.valueView = valueView;
        this.ivConnectionPortfolioIcon = iconView;
        this.tvConnectionPortfolioComingSoon = valueView;
    }

    /**
     * The connection-portfolio row (res/layout/item_connection_portfolio.xml; portfolio.connection.ui.PortfolioAdapter):
     * icon, name and the coming-soon label.
     */
    public static IconTextRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater gets the parent only to build layout parameters. The addView below does the
        // attaching, and only when attachToParent is true.
        View root = inflater.inflate(com.fenmetix.crypto.R.layout.item_connection_portfolio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Variant 1. The findViewById results are cast without null checks, so an absent ID leaves
        // null in its field.
        return new IconTextRowBinding((ConstraintLayout) root,
                (AppCompatImageView) root.findViewById(com.fenmetix.crypto.R.id.iv_connection_portfolio_icon),
                (AppCompatTextView) root.findViewById(com.fenmetix.crypto.R.id.tv_connection_portfolio_name),
                (AppCompatTextView) root.findViewById(com.fenmetix.crypto.R.id.tv_connection_portfolio_coming_soon), 1);
    }

    public static IconTextRowBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        int viewId;
        // This overload never attaches to the parent; the row is returned detached.
        View root = inflater.inflate(R.layout.icon_text_row, parent, false);
        // The first view is only required to be present; it is not kept in the binding.
        if (((AppCompatImageView) ViewBindings.findChildViewById(root, R.id.icon_text_row_app_compat_image_view_0)) != null) {
            // The checks run in a fixed order (image 0, icon, title, value) and stop at the first
            // missing view, recording its ID in viewId for the error message.
            AppCompatImageView iconView = (AppCompatImageView) ViewBindings.findChildViewById(root, R.id.icon_text_row_icon_view);
            if (iconView != null) {
                AppCompatTextView titleView = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.icon_text_row_title_view);
                if (titleView != null) {
                    AppCompatTextView valueView = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.icon_text_row_value_view);
                    if (valueView != null) {
                        // Reached only when all four lookups succeed; this path always produces
                        // variant 0.
                        return new IconTextRowBinding((ConstraintLayout) root, iconView, titleView, valueView, 0);
                    }
                    viewId = R.id.icon_text_row_value_view;
                } else {
                    viewId = R.id.icon_text_row_title_view;
                }
            } else {
                viewId = R.id.icon_text_row_icon_view;
            }
        } else {
            viewId = R.id.icon_text_row_app_compat_image_view_0;
        }
        // Example: if the icon and title exist but the value view is absent, viewId holds
        // icon_text_row_value_view, and the exception text ends with that ID's full resource name.
        String resourceName = root.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final View getRoot() {
        // Both listed variants and any other value return rootLayout.
        switch (this.variant) {
            case 0:
            case 1:
                return this.rootLayout;
            default:
                return this.rootLayout;
        }
    }
}
