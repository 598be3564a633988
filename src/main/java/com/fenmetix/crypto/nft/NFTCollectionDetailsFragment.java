/*
 * Shows an NFT collection's details: onCreate obtains a view model scoped to this fragment,
 * onCreateView inflates the layout and binds every required view, and onViewCreated wires the
 * screen to that view model. onViewCreated subscribes four observers to the view model's
 * collection, stats, tabs and error LiveData, starts two frame animations, reads the collection id
 * from the host activity's intent and launches the load in the view model's coroutine scope. It
 * then hooks the app bar, through AppBarStateHelper, and six clickable views to listener objects
 * that receive this fragment. The binding is the shared state through which all view work goes; it
 * is set in onCreateView and cleared in onDestroyView, so view work is valid only between those
 * two calls.
 */
package com.fenmetix.crypto.nft;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import appbar.AppBarOffsetListener;
import appbar.AppBarStateHelper;

import badge.BadgeInfoNftCollectionBinding;

import base.BaseFragment;
import app.holders.ContextHolder;

import collection.CollectionHelper;

import com.fenmetix.crypto.portfolio.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import databinding.FragmentNftCollectionDetailsBinding;

import factory.ViewModelFactory;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Ref;

import nftcollection.NftClickListener;
import nftcollection.NftCollectionAppBarListener;
import nftcollection.NftObserver;

import androidx.viewbinding.ViewBindings;
import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import util.ViewUtils;

import viewmodel.LoadCollectionDetails;
import viewmodel.NftCollectionDetailsViewModel;

/**
 * Relies on the Fragment call order: onCreate sets viewModel, onCreateView sets binding,
 * onViewCreated uses both, onDestroyView drops binding and onDestroy stops the animations.
 */
public final class NFTCollectionDetailsFragment extends BaseFragment {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Emptied by clearViewCache and again in onDestroyView; nothing in this class adds entries to
     * it.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Taken from the loader image in onViewCreated and stopped in onDestroy; null until a view has
     * been created.
     */
    public AnimationDrawable loaderAnimation;
    /**
     * Taken from the stats show-more image in onViewCreated and stopped in onDestroy; null until a
     * view has been created.
     */
    public AnimationDrawable statsShowMoreAnimation;
    public CollectionHelper collectionHelper;
    /**
     * Created in onCreate, which runs before any view callback reads it.
     */
    public NftCollectionDetailsViewModel viewModel;
    /**
     * Non-null only from onCreateView until onDestroyView; reading a view through it outside that
     * window throws a NullPointerException.
     */
    public FragmentNftCollectionDetailsBinding binding;

    @Override // base.BaseFragment
    public void clearViewCache() {
        // Only the cache is emptied here; the binding stays in place.
        viewCache.clear();
    }

    // Switches between the short and the full description.
    public final void setDescriptionCollapsed(boolean collapsed) {
        // Needs a live binding. Either branch leaves exactly one description visible: collapsed
        // shows the short text with a down arrow and the see-more label, expanded shows the full
        // text with an up arrow and the see-less label.
        if (collapsed) {
            AppCompatTextView appCompatTextView = binding.tvNftCollectionShowLessMore;
            ViewUtils.setDrawables(appCompatTextView, 0, 0, R.drawable.ic_nft_description_arrow_down_vector, 0, 11);
            binding.tvNftCollectionShowLessMore.setText(getString(R.string.label_nft_collection_details_label_see_more));
            AppCompatTextView appCompatTextView2 = binding.tvNftCollectionShortDescription;
            ViewUtils.show(appCompatTextView2);
            AppCompatTextView appCompatTextView3 = binding.tvNftCollectionFullDescription;
            ViewUtils.hide(appCompatTextView3);
        } else {
            AppCompatTextView appCompatTextView4 = binding.tvNftCollectionShowLessMore;
            ViewUtils.setDrawables(appCompatTextView4, 0, 0, R.drawable.ic_nft_description_arrow_up_vector, 0, 11);
            binding.tvNftCollectionShowLessMore.setText(getString(R.string.label_nft_collection_details_label_see_less));
            AppCompatTextView appCompatTextView5 = binding.tvNftCollectionFullDescription;
            ViewUtils.show(appCompatTextView5);
            AppCompatTextView appCompatTextView6 = binding.tvNftCollectionShortDescription;
            ViewUtils.hide(appCompatTextView6);
        }
    }

    /** The description's state as app.bindings.NftDetailsCallback kind 2 sets it. */
    public final void updateExpandedState(boolean expanded) {
        // Inverts the flag; e.g. expanded = true calls setDescriptionCollapsed(false), which shows
        // the full text, the up arrow and the see-less label.
        setDescriptionCollapsed(!expanded);
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The provider is keyed on this fragment, so the same view model, with whatever it has
        // loaded, survives a configuration change that recreates the fragment; requireContext is
        // available here because the fragment is already attached.
        this.viewModel = new ViewModelProvider(this, new ViewModelFactory(new ContextHolder(requireContext()), 2)).get(NftCollectionDetailsViewModel.class);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with no parent and not attached; the fragment manager attaches the returned
        // root to its container.
        View inflate = layoutInflater.inflate(R.layout.fragment_nft_collection_details, (ViewGroup) null, false);
        // i2, and below it i3 and i6, is set to a view's id just before that view is looked up, so
        // when a lookup returns null the nested ifs fall through to a throw that names that exact
        // view.
        int i2 = R.id.appbar;
        // findChildViewById returns null when no view with the id exists in the searched tree, and
        // each null check below depends on that.
        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(inflate, R.id.appbar);
        if (appBarLayout != null) {
            i2 = R.id.badge_info_nft_collection;
            // The badge view itself is found in the root, but its six children are searched inside
            // it and tracked in i3.
            View requireViewById = ViewBindings.findChildViewById(inflate, R.id.badge_info_nft_collection);
            if (requireViewById != null) {
                int i3 = R.id.btn_badge_info_got_it;
                Button button = (Button) ViewBindings.findChildViewById(requireViewById, R.id.btn_badge_info_got_it);
                if (button != null) {
                    i3 = R.id.iv_badge_info_triangle;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(requireViewById, R.id.iv_badge_info_triangle);
                    if (imageView != null) {
                        i3 = R.id.tv_badge_info_description;
                        TextView textView = (TextView) ViewBindings.findChildViewById(requireViewById, R.id.tv_badge_info_description);
                        if (textView != null) {
                            i3 = R.id.tv_badge_info_title;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(requireViewById, R.id.tv_badge_info_title);
                            if (textView2 != null) {
                                i3 = R.id.view_badge_info;
                                View requireViewById2 = ViewBindings.findChildViewById(requireViewById, R.id.view_badge_info);
                                if (requireViewById2 != null) {
                                    i3 = R.id.view_badge_info_line;
                                    View requireViewById3 = ViewBindings.findChildViewById(requireViewById, R.id.view_badge_info_line);
                                    if (requireViewById3 != null) {
                                        // All six badge children were found, so the nested badge
                                        // binding is built before any of the root's remaining
                                        // views are checked.
                                        BadgeInfoNftCollectionBinding badgeInfoNftCollectionBinding = new BadgeInfoNftCollectionBinding((ConstraintLayout) requireViewById, button, imageView, textView, textView2, requireViewById2, requireViewById3);
                                        // From here every lookup is against the root again,
                                        // tracked in i6.
                                        int i6 = R.id.collapsing;
                                        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) ViewBindings.findChildViewById(inflate, R.id.collapsing);
                                        if (collapsingToolbarLayout != null) {
                                            i6 = R.id.description_bottom_separator;
                                            View requireViewById4 = ViewBindings.findChildViewById(inflate, R.id.description_bottom_separator);
                                            if (requireViewById4 != null) {
                                                i6 = R.id.group_nft_collection_description;
                                                Group group = (Group) ViewBindings.findChildViewById(inflate, R.id.group_nft_collection_description);
                                                if (group != null) {
                                                    i6 = R.id.group_nft_collection_relevant_url;
                                                    Group group2 = (Group) ViewBindings.findChildViewById(inflate, R.id.group_nft_collection_relevant_url);
                                                    if (group2 != null) {
                                                        i6 = R.id.iv_nft_collection_avatar;
                                                        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.iv_nft_collection_avatar);
                                                        if (appCompatImageView != null) {
                                                            i6 = R.id.iv_nft_collection_banner;
                                                            AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.iv_nft_collection_banner);
                                                            if (appCompatImageView2 != null) {
                                                                i6 = R.id.iv_nft_collection_details_alert;
                                                                AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.iv_nft_collection_details_alert);
                                                                if (appCompatImageView3 != null) {
                                                                    i6 = R.id.iv_nft_collection_details_back;
                                                                    AppCompatImageView appCompatImageView4 = (AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.iv_nft_collection_details_back);
                                                                    if (appCompatImageView4 != null) {
                                                                        i6 = R.id.iv_nft_collection_details_share;
                                                                        AppCompatImageView appCompatImageView5 = (AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.iv_nft_collection_details_share);
                                                                        if (appCompatImageView5 != null) {
                                                                            i6 = R.id.iv_nft_collection_loader;
                                                                            AppCompatImageView appCompatImageView6 = (AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.iv_nft_collection_loader);
                                                                            if (appCompatImageView6 != null) {
                                                                                i6 = R.id.iv_nft_collection_stats_show_more;
                                                                                AppCompatImageView appCompatImageView7 = (AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.iv_nft_collection_stats_show_more);
                                                                                if (appCompatImageView7 != null) {
                                                                                    i6 = R.id.iv_nft_collection_top_view;
                                                                                    AppCompatImageView appCompatImageView8 = (AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.iv_nft_collection_top_view);
                                                                                    if (appCompatImageView8 != null) {
                                                                                        i6 = R.id.iv_nft_collection_verified;
                                                                                        AppCompatImageView appCompatImageView9 = (AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.iv_nft_collection_verified);
                                                                                        if (appCompatImageView9 != null) {
                                                                                            i6 = R.id.layout_nft_collection_description;
                                                                                            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(inflate, R.id.layout_nft_collection_description);
                                                                                            if (frameLayout != null) {
                                                                                                i6 = R.id.nft_collection_urls;
                                                                                                FlexboxLayout flexboxLayout = (FlexboxLayout) ViewBindings.findChildViewById(inflate, R.id.nft_collection_urls);
                                                                                                if (flexboxLayout != null) {
                                                                                                    i6 = R.id.rv_nft_collection_stats;
                                                                                                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(inflate, R.id.rv_nft_collection_stats);
                                                                                                    if (recyclerView != null) {
                                                                                                        i6 = R.id.tl_nft_collection_tabs;
                                                                                                        TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(inflate, R.id.tl_nft_collection_tabs);
                                                                                                        if (tabLayout != null) {
                                                                                                            i6 = R.id.toolbar_nft_collection;
                                                                                                            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(inflate, R.id.toolbar_nft_collection);
                                                                                                            if (toolbar != null) {
                                                                                                                i6 = R.id.tv_about_collection_title;
                                                                                                                AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(inflate, R.id.tv_about_collection_title);
                                                                                                                if (appCompatTextView != null) {
                                                                                                                    i6 = R.id.tv_nft_collection_full_description;
                                                                                                                    AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(inflate, R.id.tv_nft_collection_full_description);
                                                                                                                    if (appCompatTextView2 != null) {
                                                                                                                        i6 = R.id.tv_nft_collection_short_description;
                                                                                                                        AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(inflate, R.id.tv_nft_collection_short_description);
                                                                                                                        if (appCompatTextView3 != null) {
                                                                                                                            i6 = R.id.tv_nft_collection_show_less_more;
                                                                                                                            AppCompatTextView appCompatTextView4 = (AppCompatTextView) ViewBindings.findChildViewById(inflate, R.id.tv_nft_collection_show_less_more);
                                                                                                                            if (appCompatTextView4 != null) {
                                                                                                                                i6 = R.id.tv_nft_collection_title;
                                                                                                                                AppCompatTextView appCompatTextView5 = (AppCompatTextView) ViewBindings.findChildViewById(inflate, R.id.tv_nft_collection_title);
                                                                                                                                if (appCompatTextView5 != null) {
                                                                                                                                    i6 = R.id.view_nft_collection;
                                                                                                                                    View requireViewById5 = ViewBindings.findChildViewById(inflate, R.id.view_nft_collection);
                                                                                                                                    if (requireViewById5 != null) {
                                                                                                                                        i6 = R.id.vp_nft_collection;
                                                                                                                                        ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(inflate, R.id.vp_nft_collection);
                                                                                                                                        if (viewPager2 != null) {
                                                                                                                                            // The root must be a ConstraintLayout; any other
                                                                                                                                            // root type fails this cast with a
                                                                                                                                            // ClassCastException.
                                                                                                                                            ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                                                                                                                                            // The arguments are positional, so their order must
                                                                                                                                            // match the binding class's constructor; swapping
                                                                                                                                            // two views of the same type would still compile.
                                                                                                                                            this.binding = new FragmentNftCollectionDetailsBinding(constraintLayout, appBarLayout, badgeInfoNftCollectionBinding, collapsingToolbarLayout, requireViewById4, group, group2, appCompatImageView, appCompatImageView2, appCompatImageView3, appCompatImageView4, appCompatImageView5, appCompatImageView6, appCompatImageView7, appCompatImageView8, appCompatImageView9, frameLayout, flexboxLayout, recyclerView, tabLayout, toolbar, appCompatTextView, appCompatTextView2, appCompatTextView3, appCompatTextView4, appCompatTextView5, requireViewById5, viewPager2);
                                                                                                                                            return constraintLayout;
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Reached when any root view after the badge is missing;
                                        // e.g. if tv_nft_collection_title is absent, i6 still
                                        // holds its id and the message ends with that id's
                                        // resource name.
                                        i2 = i6;
                                        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i2)));
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached when one of the badge's children is missing; the name is resolved from
                // the badge view's resources using i3.
                throw new NullPointerException("Missing required view with ID: ".concat(requireViewById.getResources().getResourceName(i3)));
            }
        }
        // Reached only when the app bar or the badge view itself is missing, since i2 still holds
        // whichever of those two ids was sought last.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i2)));
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        // Stops both animations started in onViewCreated; the null checks cover a fragment
        // destroyed before its view was ever created.
        AnimationDrawable animationDrawable = this.statsShowMoreAnimation;
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        AnimationDrawable animationDrawable2 = this.loaderAnimation;
        if (animationDrawable2 != null) {
            animationDrawable2.stop();
        }
        super.onDestroy();
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // The cache and the binding are cleared after the view is gone, so cached views are not
        // held past the view's life.
        viewCache.clear();
        // From here until onCreateView runs again, setDescriptionCollapsed and any other code that
        // goes through binding would throw.
        this.binding = null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The observers are tied to the view's lifecycle rather than the fragment's, so they are
        // removed when the view is destroyed and a recreated view registers a fresh set instead of
        // stacking them; each gets its own index.
        viewModel.collectionLiveData.observe(getViewLifecycleOwner(), new NftObserver(this, 0));
        viewModel.statsLiveData.observe(getViewLifecycleOwner(), new NftObserver(this, 1));
        viewModel.tabsLiveData.observe(getViewLifecycleOwner(), new NftObserver(this, 2));
        viewModel.errorLiveData.observe(getViewLifecycleOwner(), new NftObserver(this, 3));
        AppCompatImageView appCompatImageView = binding.ivNftCollectionStatsShowMore;
        // The returned drawable is kept so that onDestroy can stop it.
        this.statsShowMoreAnimation = ViewUtils.startAnimationDrawable(appCompatImageView);
        AppCompatImageView appCompatImageView2 = binding.ivNftCollectionLoader;
        this.loaderAnimation = ViewUtils.startAnimationDrawable(appCompatImageView2);
        Bundle extras = requireActivity().getIntent().getExtras();
        // Missing extras and a missing nft_collection_id key both give null here.
        String string = extras == null ? null : extras.getString("nft_collection_id");
        if (string == null) {
            // A missing id ends setup at this point, so no load is launched and none of the
            // app-bar or click listeners below are attached.
            throw new IllegalArgumentException("NFT Collection Id can not be null");
        }
        // The coroutine runs in the view model's scope, so the load keeps going if the view is
        // destroyed meanwhile, and every new view launches another load with the same id.
        NftCollectionDetailsViewModel nftCollectionDetailsViewModel = this.viewModel;
        // Starts loading the collection in the view model's scope.
        BuildersKt.launch(ViewModelKt.getViewModelScope(nftCollectionDetailsViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadCollectionDetails(nftCollectionDetailsViewModel, string, null));
        // A Kotlin mutable holder whose element starts null, shared with the app-bar listener
        // built below.
        Ref.ObjectRef objectRef = new Ref.ObjectRef();
        AppBarLayout appBarLayout = binding.appbar;
        AppCompatImageView appCompatImageView3 = binding.ivNftCollectionAvatar;
        Toolbar toolbar = binding.toolbarNftCollection;
        NftCollectionAppBarListener appBarListener = new NftCollectionAppBarListener(objectRef, this);
        // The helper receives the app bar, the avatar image and the toolbar together with the
        // listener.
        AppBarStateHelper appBarStateHelper = new AppBarStateHelper(appBarLayout, appCompatImageView3, toolbar, appBarListener);
        // Registers a listener built around the helper on the same app bar the helper holds, so
        // each change in the app bar's scroll offset is reported to it.
        appBarStateHelper.appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(appBarStateHelper));
        // Six views share the NftClickListener class, each given its own index from 0 to 5; the
        // badge's got-it button is reached through the nested badge binding.
        binding.ivNftCollectionStatsShowMore.setOnClickListener(new NftClickListener(this, 0));
        binding.ivNftCollectionDetailsBack.setOnClickListener(new NftClickListener(this, 1));
        binding.badgeInfoNftCollection.btnBadgeInfoGotIt.setOnClickListener(new NftClickListener(this, 2));
        binding.ivNftCollectionVerified.setOnClickListener(new NftClickListener(this, 3));
        binding.ivNftCollectionDetailsAlert.setOnClickListener(new NftClickListener(this, 4));
        binding.tvNftCollectionShowLessMore.setOnClickListener(new NftClickListener(this, 5));
    }
}
