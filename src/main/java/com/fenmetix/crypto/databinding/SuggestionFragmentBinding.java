/*
 * Declares the binding for the suggestion_fragment layout. It keeps sixteen views as final fields:
 * a scroll container, two images, four check icons with four info labels, a notification image,
 * title and subtitle labels, a video view and a linear container. Its single bindable variable is
 * a Suggestion held in mTemp, with an abstract setter for the implementing class and a getter that
 * returns the stored value. The inflate overloads build the view tree from the layout resource,
 * and the bind overloads attach to an existing one. Both use DataBindingUtil.getDefaultComponent()
 * when no component is passed.
 */
package com.fenmetix.crypto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.proSuggestion.Suggestion;

public abstract class SuggestionFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ScrollView containerProDetails;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView imageCheckFirst;

  @NonNull
  public final ImageView imageCheckFourth;

  @NonNull
  public final ImageView imageCheckSecond;

  @NonNull
  public final ImageView imageCheckThird;

  @NonNull
  public final ImageView imageNotifAutoAlerts;

  @NonNull
  public final TextView labelActivityPurchaseSubtitle;

  @NonNull
  public final TextView labelInfoFirst;

  @NonNull
  public final TextView labelInfoFourth;

  @NonNull
  public final TextView labelInfoSecond;

  @NonNull
  public final TextView labelInfoThird;

  @NonNull
  public final TextView labelTitle;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final LinearLayout viewContainer1;

  /**
   * Null until setTemp is called; getTemp returns whatever was last stored, including null.
   */
  @Bindable
  protected Suggestion mTemp;

  /**
   * Views are assigned by position, so swapping two same-typed arguments, such as the check icons
   * or the info labels, binds them to the wrong fields with no error.
   */
  protected SuggestionFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ScrollView containerProDetails, ImageView image1, ImageView image2, ImageView imageCheckFirst,
      ImageView imageCheckFourth, ImageView imageCheckSecond, ImageView imageCheckThird,
      ImageView imageNotifAutoAlerts, TextView labelActivityPurchaseSubtitle,
      TextView labelInfoFirst, TextView labelInfoFourth, TextView labelInfoSecond,
      TextView labelInfoThird, TextView labelTitle, VideoView videoView,
      LinearLayout viewContainer1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerProDetails = containerProDetails;
    this.image1 = image1;
    this.image2 = image2;
    this.imageCheckFirst = imageCheckFirst;
    this.imageCheckFourth = imageCheckFourth;
    this.imageCheckSecond = imageCheckSecond;
    this.imageCheckThird = imageCheckThird;
    this.imageNotifAutoAlerts = imageNotifAutoAlerts;
    this.labelActivityPurchaseSubtitle = labelActivityPurchaseSubtitle;
    this.labelInfoFirst = labelInfoFirst;
    this.labelInfoFourth = labelInfoFourth;
    this.labelInfoSecond = labelInfoSecond;
    this.labelInfoThird = labelInfoThird;
    this.labelTitle = labelTitle;
    this.videoView = videoView;
    this.viewContainer1 = viewContainer1;
  }

  public abstract void setTemp(@Nullable Suggestion temp);

  @Nullable
  public Suggestion getTemp() {
    return mTemp;
  }

  @NonNull
  public static SuggestionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SuggestionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the parent only supplies layout parameters; the cast assumes this
    // layout's binding is of this type.
    return (SuggestionFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.suggestion_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static SuggestionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SuggestionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root has no parent-derived layout parameters until the
    // caller attaches it.
    return (SuggestionFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.suggestion_fragment, null, false, component);
  }

  public static SuggestionFragmentBinding bind(@NonNull View view) {
    // Binds a view tree already inflated from suggestion_fragment, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SuggestionFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the binding ViewDataBinding.bind returns for this layout id to this type.
    return (SuggestionFragmentBinding)
        ViewDataBinding.bind(component, view, R.layout.suggestion_fragment);
  }
}
