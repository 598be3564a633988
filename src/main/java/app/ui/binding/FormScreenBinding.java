/*
 * Holds fixed references to every view of one form screen: buttons, constraint sections, text
 * inputs, read-only value labels, nine item rows, a switch, tabs and a nested header binding.
 * Unlike the variant-based bindings in this package, each field has one fixed type and meaning.
 * The single constructor copies its fifty-four arguments straight into the matching fields.
 * getRoot always returns rootLayout, so that constraint layout must be the screen's top view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenmetix.crypto.widgets.AppActionBar;
import com.fenmetix.crypto.widgets.EndTextEditText;
import com.fenmetix.crypto.widgets.ShadowContainer;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;

public final class FormScreenBinding implements ViewBinding {
    /**
     * The only view getRoot returns; if it was passed as null, getRoot returns null.
     */
    public final ConstraintLayout rootLayout;
    /**
     * Five Button fields in total (primary, secondary, tertiary, action and submit), interleaved
     * with the ConstraintLayout sections in constructor order.
     */
    public final Button primaryButton;
    public final AppCompatTextView titleView;
    public final ConstraintLayout contentLayout;
    public final Button secondaryButton;
    public final ConstraintLayout footerLayout;
    public final Button tertiaryButton;
    public final ConstraintLayout headerLayout;
    public final ConstraintLayout bodyLayout;
    public final Button actionButton;
    public final AppCompatTextView subtitleView;
    public final ConstraintLayout infoLayout;
    public final ConstraintLayout detailsLayout;
    public final Button submitButton;
    /**
     * Screen toolbar and the ShadowContainer wrapper. Both are plain references, and this class
     * attaches no listeners to them.
     */
    public final AppActionBar actionBar;
    public final ShadowContainer shadowContainer;
    /**
     * Eight input fields. amountInput, priceInput and totalInput are EndTextEditText, and the
     * other five are plain EditText, so code calling EndTextEditText's own methods can reach them
     * only through those three fields.
     */
    public final EditText inputField;
    public final EndTextEditText amountInput;
    public final EndTextEditText priceInput;
    public final EditText quantityInput;
    public final EditText feeInput;
    public final EditText noteInput;
    public final EditText searchInput;
    public final EndTextEditText totalInput;
    /**
     * Read-only display views for an icon, labels and market figures. The binding only holds them;
     * setting their content is left to the code that uses it.
     */
    public final AppCompatImageView iconView;
    public final TextView labelView;
    public final TextView hintView;
    public final TextView captionView;
    public final TextView amountView;
    public final TextView percentView;
    public final TextView dateView;
    public final TextView priceView;
    public final TextView changeView;
    public final TextView profitView;
    public final TextView volumeView;
    public final TextView marketCapView;
    public final TextView supplyView;
    /**
     * itemLayout1 to itemLayout9 are numbered rows with no other distinction in this class. Their
     * order is the constructor's argument order, so swapping two arguments silently swaps rows.
     */
    public final ConstraintLayout itemLayout1;
    public final ConstraintLayout itemLayout2;
    public final ConstraintLayout itemLayout3;
    public final ConstraintLayout itemLayout4;
    public final ConstraintLayout itemLayout5;
    public final ConstraintLayout itemLayout6;
    public final ConstraintLayout itemLayout7;
    public final ConstraintLayout itemLayout8;
    public final ConstraintLayout itemLayout9;
    /**
     * Switch and tab strip with their two title texts, followed by the footnote and footer texts.
     */
    public final SwitchCompat toggleSwitch;
    public final TabLayout tabLayout;
    public final AppCompatTextView tabTitleView;
    public final AppCompatTextView tabSubtitleView;
    public final AppCompatTextView footnoteView;
    public final AppCompatTextView footerTextView;
    /**
     * A nested binding stored as one field, so the header's views are reached through
     * headerBinding rather than copied into this class.
     */
    public final HeaderBinding headerBinding;
    public final View dividerView;

    /**
     * Takes all fifty-four views positionally, with no null checks or casts. Many neighbouring
     * parameters share a type, such as the nine ConstraintLayout rows, so a misordered call still
     * compiles and binds the wrong view.
     */
    public FormScreenBinding(ConstraintLayout rootLayout, Button primaryButton, AppCompatTextView titleView, ConstraintLayout contentLayout, Button secondaryButton, ConstraintLayout footerLayout, Button tertiaryButton, ConstraintLayout headerLayout, ConstraintLayout bodyLayout, Button actionButton, AppCompatTextView subtitleView, ConstraintLayout infoLayout, ConstraintLayout detailsLayout, Button submitButton, AppActionBar actionBar, ShadowContainer shadowContainer, EditText inputField, EndTextEditText amountInput, EndTextEditText priceInput, EditText quantityInput, EditText feeInput, EditText noteInput, EditText searchInput, EndTextEditText totalInput, AppCompatImageView iconView, TextView labelView, TextView hintView, TextView captionView, TextView amountView, TextView percentView, TextView dateView, TextView priceView, TextView changeView, TextView profitView, TextView volumeView, TextView marketCapView, TextView supplyView, ConstraintLayout itemLayout1, ConstraintLayout itemLayout2, ConstraintLayout itemLayout3, ConstraintLayout itemLayout4, ConstraintLayout itemLayout5, ConstraintLayout itemLayout6, ConstraintLayout itemLayout7, ConstraintLayout itemLayout8, ConstraintLayout itemLayout9, SwitchCompat toggleSwitch, TabLayout tabLayout, AppCompatTextView tabTitleView, AppCompatTextView tabSubtitleView, AppCompatTextView footnoteView, AppCompatTextView footerTextView, HeaderBinding headerBinding, View dividerView) {
        this.rootLayout = rootLayout;
        this.primaryButton = primaryButton;
        this.titleView = titleView;
        this.contentLayout = contentLayout;
        this.secondaryButton = secondaryButton;
        this.footerLayout = footerLayout;
        this.tertiaryButton = tertiaryButton;
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.actionButton = actionButton;
        this.subtitleView = subtitleView;
        this.infoLayout = infoLayout;
        this.detailsLayout = detailsLayout;
        this.submitButton = submitButton;
        this.actionBar = actionBar;
        this.shadowContainer = shadowContainer;
        this.inputField = inputField;
        this.amountInput = amountInput;
        this.priceInput = priceInput;
        this.quantityInput = quantityInput;
        this.feeInput = feeInput;
        this.noteInput = noteInput;
        this.searchInput = searchInput;
        this.totalInput = totalInput;
        this.iconView = iconView;
        this.labelView = labelView;
        this.hintView = hintView;
        this.captionView = captionView;
        this.amountView = amountView;
        this.percentView = percentView;
        this.dateView = dateView;
        this.priceView = priceView;
        this.changeView = changeView;
        this.profitView = profitView;
        this.volumeView = volumeView;
        this.marketCapView = marketCapView;
        this.supplyView = supplyView;
        this.itemLayout1 = itemLayout1;
        this.itemLayout2 = itemLayout2;
        this.itemLayout3 = itemLayout3;
        this.itemLayout4 = itemLayout4;
        this.itemLayout5 = itemLayout5;
        this.itemLayout6 = itemLayout6;
        this.itemLayout7 = itemLayout7;
        this.itemLayout8 = itemLayout8;
        this.itemLayout9 = itemLayout9;
        this.toggleSwitch = toggleSwitch;
        this.tabLayout = tabLayout;
        this.tabTitleView = tabTitleView;
        this.tabSubtitleView = tabSubtitleView;
        this.footnoteView = footnoteView;
        this.footerTextView = footerTextView;
        this.headerBinding = headerBinding;
        this.dividerView = dividerView;
    }

    @Override // ViewBindingHolder
    public final View getRoot() {
        return this.rootLayout;
    }
}
