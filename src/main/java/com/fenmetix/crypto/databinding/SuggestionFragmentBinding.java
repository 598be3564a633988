package com.fenmetix.crypto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.proSuggestion.Suggestion;

/**
 * Binding of the suggestion_fragment layout (the first commit's `SuggestionFragment` inflates it with
 * DataBindingUtil and sets its `temp` variable): the page's video, its label bound to the suggestion's
 * label, and the pro-details container shown on a page without a video. Written in the form the
 * data-binding compiler gives; `SuggestionFragmentBindingImpl` fills the views.
 */
public abstract class SuggestionFragmentBinding extends ViewDataBinding {
  @NonNull
  public final VideoView videoView;

  @NonNull
  public final TextView labelTitle;

  @NonNull
  public final LinearLayout containerProDetails;

  @Bindable
  protected Suggestion mTemp;

  protected SuggestionFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout containerProDetails, TextView labelTitle, VideoView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerProDetails = containerProDetails;
    this.labelTitle = labelTitle;
    this.videoView = videoView;
  }

  public abstract void setTemp(@Nullable Suggestion temp);

  @Nullable
  public Suggestion getTemp() {
    return mTemp;
  }

  @NonNull
  public static SuggestionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return (SuggestionFragmentBinding)ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, R.layout.suggestion_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static SuggestionFragmentBinding bind(@NonNull View view) {
    return (SuggestionFragmentBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.suggestion_fragment);
  }
}
