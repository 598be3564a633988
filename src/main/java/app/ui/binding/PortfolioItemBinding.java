/*
 * Serves as one holder type for several layouts: each constructor stores ten views into the same
 * generic slots (header, icon, badge and so on) and records an integer variant naming the layout.
 * getRoot reads that variant to pick which stored view is the root and which class to cast it to.
 * The static inflate method looks up each view of the story header layout, stops at the first one
 * missing, and otherwise builds the RelativeLayout variant; bind builds variant 0 from an inflated
 * ConstraintLayout without checking for missing views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenmetix.crypto.widgets.ConnectPortfolioButton;
import com.fenmetix.crypto.util.UnderlinedTextView;
import com.fenmetix.crypto.widgets.ShadowContainer;

import androidx.viewbinding.ViewBindings;

import eightbitlab.com.blurview.BlurView;

import androidx.viewbinding.ViewBinding;
import com.fenmetix.crypto.R;

public final class PortfolioItemBinding implements ViewBinding {
  // Which layout this holder was built for; decides the type of the root view.
  public final int variant;

  /**
   * Typed ViewGroup so any constructor's root fits; getRoot downcasts it per variant, and for
   * variant 1 the returned root is held in header instead.
   */
  public final ViewGroup rootView;

  /**
   * Every slot below is typed View because each constructor puts a different widget class into it;
   * a caller needing the concrete type must cast, and the right class depends on which constructor
   * ran.
   */
  public final View badge;

  public final View header;

  public final View icon;

  public final View subtitle;

  public final View chart;

  public final View amount;

  public final View action;

  public final View price;

  public final View change;

  /**
   * General constructor that takes the variant from the caller; bind passes 0. Any int is
   * accepted, so with a ConstraintLayout root it must be 0 or 2 to 12 for getRoot's cast to
   * succeed.
   */
  public PortfolioItemBinding(ConstraintLayout rootView, View header, View icon, View subtitle,
      View badge, View price, View change, View chart, View amount, View action, int variant) {
    this.variant = variant;
    this.rootView = rootView;
    this.header = header;
    this.icon = icon;
    this.subtitle = subtitle;
    this.badge = badge;
    this.price = price;
    this.change = change;
    this.chart = chart;
    this.amount = amount;
    this.action = action;
  }

  public PortfolioItemBinding(RelativeLayout rootView, ImageView badge, LinearLayout header,
      FrameLayout icon, RelativeLayout subtitle, ImageView chart, AppCompatImageView amount,
      LinearLayout action, TextView price, TextView change) {
    // Variant 13 matches no case in getRoot, so the default branch returns rootView as a
    // RelativeLayout, which this constructor's parameter type guarantees.
    this.variant = 13;
    this.rootView = rootView;
    this.badge = badge;
    this.header = header;
    this.icon = icon;
    this.subtitle = subtitle;
    this.chart = chart;
    this.amount = amount;
    this.action = action;
    this.price = price;
    this.change = change;
  }

  public PortfolioItemBinding(ConstraintLayout rootView, AppCompatImageView header, TextView price,
      AppCompatImageView icon, AppCompatEditText subtitle, AppCompatImageView badge,
      AppCompatImageView chart, AppCompatTextView amount, TextView change, View action) {
    this.variant = 9;
    this.rootView = rootView;
    this.header = header;
    this.price = price;
    this.icon = icon;
    this.subtitle = subtitle;
    this.badge = badge;
    this.chart = chart;
    this.amount = amount;
    this.change = change;
    this.action = action;
  }

  public PortfolioItemBinding(ConstraintLayout rootView, AppCompatButton header,
      AppCompatCheckBox icon, AppCompatCheckBox badge, AppCompatCheckBox price,
      AppCompatCheckBox change, AppCompatCheckBox chart, AppCompatCheckBox amount,
      LinearLayout action, ShadowContainer subtitle) {
    // Variant 3; header here is a button and most other slots hold check boxes.
    this.variant = 3;
    this.rootView = rootView;
    this.header = header;
    this.icon = icon;
    this.badge = badge;
    this.price = price;
    this.change = change;
    this.chart = chart;
    this.amount = amount;
    this.action = action;
    this.subtitle = subtitle;
  }

  public PortfolioItemBinding(ConstraintLayout rootView, BlurView header, UnderlinedTextView icon,
      AppCompatImageView subtitle, AppCompatTextView badge, ConstraintLayout price,
      ProgressBar action, AppCompatTextView change, AppCompatTextView chart,
      AppCompatTextView amount) {
    // Variant 6; header holds a BlurView and action a ProgressBar.
    this.variant = 6;
    this.rootView = rootView;
    this.header = header;
    this.icon = icon;
    this.subtitle = subtitle;
    this.badge = badge;
    this.price = price;
    this.action = action;
    this.change = change;
    this.chart = chart;
    this.amount = amount;
  }

  public PortfolioItemBinding(ScrollView header, AppCompatButton icon,
      ConnectPortfolioButton subtitle, LinearLayoutCompat badge, AppCompatTextView price,
      AppCompatTextView change, AppCompatTextView chart, ConstraintLayout rootView,
      ConstraintLayout amount, ConstraintLayout action) {
    // Variant 1 is the one case whose root is the ScrollView stored in header; rootView holds a
    // ConstraintLayout that getRoot does not return for this variant.
    this.variant = 1;
    this.header = header;
    this.icon = icon;
    this.subtitle = subtitle;
    this.badge = badge;
    this.price = price;
    this.change = change;
    this.chart = chart;
    this.rootView = rootView;
    this.amount = amount;
    this.action = action;
  }

  /**
   * The universal wallet screen's trending wallet row (dalmetix.WalletListAdapter, portfolio_item.xml):
   * header the check box, icon and badge the wallet's icon and sub icon, subtitle the profits block,
   * action the labels block, price and change the profit and its percent, chart the name, amount the label.
   */
  public PortfolioItemBinding(ConstraintLayout rootView, AppCompatCheckBox header, AppCompatImageView icon,
      AppCompatImageView badge, ConstraintLayout subtitle, ConstraintLayout action,
      com.fenmetix.crypto.util.widgets.ProfitLossTextView price,
      com.fenmetix.crypto.util.widgets.ProfitLossTextView change, AppCompatTextView chart,
      AppCompatTextView amount) {
    this.variant = 2;
    this.rootView = rootView;
    this.header = header;
    this.icon = icon;
    this.badge = badge;
    this.subtitle = subtitle;
    this.action = action;
    this.price = price;
    this.change = change;
    this.chart = chart;
    this.amount = amount;
  }

  @Override
  public View getRoot() {
    // Example: inflate builds variant 13, no case matches, and the default returns rootView as a
    // RelativeLayout; bind builds variant 0 and gets the ConstraintLayout. Cases 4, 5, 7, 8, 10,
    // 11 and 12 are reachable only through the general constructor.
    switch (variant) {
      case 0:
        return (ConstraintLayout) rootView;
      // Returns header, not rootView, because the variant 1 constructor put the layout root in
      // that slot.
      case 1:
        return (ScrollView) header;
      case 2:
        return (ConstraintLayout) rootView;
      case 3:
        return (ConstraintLayout) rootView;
      case 4:
        return (ConstraintLayout) rootView;
      case 5:
        return (ConstraintLayout) rootView;
      case 6:
        return (ConstraintLayout) rootView;
      case 7:
        return (ConstraintLayout) rootView;
      case 8:
        return (ConstraintLayout) rootView;
      case 9:
        return (ConstraintLayout) rootView;
      case 10:
        return (ConstraintLayout) rootView;
      case 11:
        return (ConstraintLayout) rootView;
      case 12:
        return (ConstraintLayout) rootView;
      default:
        return (RelativeLayout) rootView;
    }
  }

  /**
   * The analytics gauge card (view_portfolio_list_item; BlurredItemAdapter, for GaugeItemViewHolder), which
   * reads header and icon as BlurViews, badge as the icons row, price as the
   * assets count, change / amount / chart as the percent, total and title, and action as the tinted card.
   */
  public static PortfolioItemBinding bind(View root) {
    // Arguments go positionally into the general constructor, so header, icon, subtitle, badge,
    // price, change, chart, amount and action receive the nine ids in that order; findViewById
    // returns null for an absent id and nothing checks it here.
    return new PortfolioItemBinding((ConstraintLayout) root,
        root.findViewById(com.fenmetix.crypto.R.id.gauge_card_blur_header),
        root.findViewById(com.fenmetix.crypto.R.id.gauge_card_blur_icon),
        root.findViewById(com.fenmetix.crypto.R.id.gauge_card_subtitle),
        root.findViewById(com.fenmetix.crypto.R.id.gauge_card_icons),
        root.findViewById(com.fenmetix.crypto.R.id.gauge_card_assets),
        root.findViewById(com.fenmetix.crypto.R.id.gauge_card_percent),
        root.findViewById(com.fenmetix.crypto.R.id.gauge_card_title),
        root.findViewById(com.fenmetix.crypto.R.id.gauge_card_total),
        root.findViewById(com.fenmetix.crypto.R.id.gauge_card_background), 0);
  }

  public static PortfolioItemBinding inflate(LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.st_story_header, null, false);
    // id always holds the resource id being looked up, so after a break it names the first view
    // that was missing.
    int id;
    // Labeled block: any lookup that comes back null breaks out to the throw below, skipping the
    // remaining lookups and the return.
    missingId: {
      id = R.id.st_close_button;
      // Slots follow the RelativeLayout constructor: close button as badge, header layout as
      // header, icon container as icon, title container as subtitle, share button as chart,
      // sponsor icon as amount, sponsor container as action, sponsor title as price, title as
      // change.
      ImageView badge = (ImageView) ViewBindings.findChildViewById(root, R.id.st_close_button);
      if (badge == null) {
        break missingId;
      }

      id = R.id.st_header_layout;
      LinearLayout header = (LinearLayout) ViewBindings.findChildViewById(root, R.id.st_header_layout);
      if (header == null) {
        break missingId;
      }

      id = R.id.st_icon_container;
      FrameLayout icon = (FrameLayout) ViewBindings.findChildViewById(root, R.id.st_icon_container);
      if (icon == null) {
        break missingId;
      }

      id = R.id.st_icon_title_container;
      RelativeLayout subtitle = (RelativeLayout) ViewBindings.findChildViewById(root, R.id.st_icon_title_container);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.st_share_button;
      ImageView chart = (ImageView) ViewBindings.findChildViewById(root, R.id.st_share_button);
      if (chart == null) {
        break missingId;
      }

      id = R.id.st_sponsor_icon;
      AppCompatImageView amount = (AppCompatImageView) ViewBindings.findChildViewById(root, R.id.st_sponsor_icon);
      if (amount == null) {
        break missingId;
      }

      id = R.id.st_sponsor_container;
      LinearLayout action = (LinearLayout) ViewBindings.findChildViewById(root, R.id.st_sponsor_container);
      if (action == null) {
        break missingId;
      }

      id = R.id.st_sponsor_title;
      TextView price = (TextView) ViewBindings.findChildViewById(root, R.id.st_sponsor_title);
      if (price == null) {
        break missingId;
      }

      id = R.id.st_title;
      TextView change = (TextView) ViewBindings.findChildViewById(root, R.id.st_title);
      if (change == null) {
        break missingId;
      }

      // Reached only when all nine views were found; the root cast requires the layout's root
      // element to be a RelativeLayout.
      return new PortfolioItemBinding((RelativeLayout) root, badge, header, icon, subtitle, chart,
          amount, action, price, change);
    }
    // Turns the numeric id into its resource name, so if st_sponsor_title were the first absent
    // view, the message would end with that id's full resource name.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
