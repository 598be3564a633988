/*
 * Shows and loads the alerts set on one NFT collection: a view model built through
 * NftViewModelFactory holds the state, the view is bound by hand, and LiveData observers drive the
 * screen. onCreate makes the view model and onCreateView builds the binding. onViewCreated then
 * reads the collection from the arguments, starts the loader animation, sets up the list adapter
 * and registers the observers. Each onResume asks ApiClient for the collection's alerts with a
 * callback bound to the view model. The binding and view model are shared by these callbacks, so
 * they depend on the lifecycle order the framework gives.
 */
package com.fenmetix.crypto.home.alerts.custom_alerts;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import cc.ClickListenerAdapter;

import com.fenmetix.crypto.base.BaseKtFragment;
import com.fenmetix.crypto.R;
import com.fenmetix.crypto.widgets.ParallaxImageView;
import com.fenmetix.crypto.widgets.ShadowContainer;

import jd.AlertItemListener;
import jd.AlertsListObserver;
import jd.EmptyStateObserver;
import jd.ErrorObserver;
import jd.LoadingStateObserver;
import jd.NftCollectionCallback;
import jd.NftCollectionCustomAlertsViewModel;
import jd.NftCustomAlertsAdapter;
import jd.NftInfoObserver;

import util.ResourceDimensionUtils;

import api.ApiServiceProvider;

import ub.FragmentNftCollectionCustomAlertsBinding;
import ub.LayoutEmptyAlertsBinding;

import net.api.ApiClient;

import zc.NftViewModelFactory;

public class NFTCollectionCustomAlertsFragment extends BaseKtFragment {

    /**
     * Set only when onCreateView finds every required view. The lifecycle methods below use it
     * without a null check, so they rely on onCreateView having returned normally.
     */
    public FragmentNftCollectionCustomAlertsBinding binding;
    public NftCustomAlertsAdapter adapter;
    /**
     * Obtained through ViewModelProvider, so the same instance comes back while this fragment's
     * ViewModelStore lives. Its flag, collection and LiveData therefore outlast a recreated view.
     */
    public NftCollectionCustomAlertsViewModel viewModel;
    /**
     * Kept so onDestroy can stop the animation; it stays null until onViewCreated stores it.
     */
    public AnimationDrawable loaderAnimation;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireContext is valid here because onCreate runs only after the fragment is attached
        // to its host.
        viewModel = new ViewModelProvider(this,
                new NftViewModelFactory(new ApiServiceProvider(requireContext())))
                .get(NftCollectionCustomAlertsViewModel.class);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        // Inflated with no parent. The result is cast to NestedScrollView further down, so the
        // layout's top element must be one.
        View view = inflater.inflate(R.layout.fragment_nft_collection_custom_alerts, null, false);

        // id of the first required view that could not be found, reported when binding fails
        int missingId = R.id.btn_nft_collection_create_alert;
        // Required views are looked up one at a time. Before each lookup, missingId moves to that
        // view's id, so the first null lookup leaves it naming the view to report at the bottom.
        AppCompatButton createAlertButton = (AppCompatButton) ViewBindings.findChildViewById(view,
                R.id.btn_nft_collection_create_alert);
        if (createAlertButton != null) {
            missingId = R.id.container_custom_alerts_create_alert;
            ShadowContainer createAlertContainer = (ShadowContainer) ViewBindings.findChildViewById(view,
                    R.id.container_custom_alerts_create_alert);
            if (createAlertContainer != null) {
                missingId = R.id.container_nft_collection_custom_alerts;
                ConstraintLayout alertsContainer = (ConstraintLayout) ViewBindings.findChildViewById(view,
                        R.id.container_nft_collection_custom_alerts);
                if (alertsContainer != null) {
                    missingId = R.id.iv_custom_alerts_nft_collection_loader;
                    AppCompatImageView loaderView = (AppCompatImageView) ViewBindings.findChildViewById(view,
                            R.id.iv_custom_alerts_nft_collection_loader);
                    if (loaderView != null) {
                        missingId = R.id.layout_empty_alerts;
                        // The children of the empty-state include are checked next. Their ids go
                        // in a separate variable because the error message reads them through that
                        // included view's resources.
                        View emptyAlertsView = ViewBindings.findChildViewById(view, R.id.layout_empty_alerts);
                        if (emptyAlertsView != null) {
                            int missingEmptyId = R.id.iv_back_no_alerts;
                            if (ViewBindings.findChildViewById(emptyAlertsView, R.id.iv_back_no_alerts) != null) {
                                missingEmptyId = R.id.iv_front_no_alerts;
                                ParallaxImageView frontImage = (ParallaxImageView) ViewBindings.findChildViewById(
                                        emptyAlertsView, R.id.iv_front_no_alerts);
                                if (frontImage != null) {
                                    missingEmptyId = R.id.tv_no_alerts_text;
                                    if (ViewBindings.findChildViewById(emptyAlertsView, R.id.tv_no_alerts_text) != null) {
                                        missingEmptyId = R.id.tv_no_alerts_title;
                                        if (ViewBindings.findChildViewById(emptyAlertsView,
                                                R.id.tv_no_alerts_title) != null) {
                                            // Only the include root and the front image go into
                                            // the empty-state binding. The back image and the two
                                            // texts are checked for presence but not kept.
                                            LayoutEmptyAlertsBinding emptyAlertsBinding = new LayoutEmptyAlertsBinding(
                                                    (ConstraintLayout) emptyAlertsView, frontImage);
                                            // The list is looked up last. If it is missing, the
                                            // code throws with the list's own id instead of going
                                            // through missingId.
                                            RecyclerView alertsList = (RecyclerView) ViewBindings.findChildViewById(view,
                                                    R.id.rv_custom_alerts_nft_collection);
                                            if (alertsList != null) {
                                                NestedScrollView root = (NestedScrollView) view;
                                                binding = new FragmentNftCollectionCustomAlertsBinding(root,
                                                        createAlertButton, createAlertContainer, alertsContainer,
                                                        loaderView, emptyAlertsBinding, alertsList);
                                                return root;
                                            }
                                            String resourceName = view.getResources()
                                                    .getResourceName(R.id.rv_custom_alerts_nft_collection);
                                            throw new NullPointerException(
                                                    "Missing required view with ID: ".concat(resourceName));
                                        }
                                    }
                                }
                            }
                            // Reached when one of the four empty-state children is missing. For
                            // example, if the text view is absent, missingEmptyId is still
                            // tv_no_alerts_text, and its name in package:type/entry form ends the
                            // message.
                            String resourceName = emptyAlertsView.getResources().getResourceName(missingEmptyId);
                            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                        }
                    }
                }
            }
        }
        // Reached when one of the five top-level views is missing. For example, a missing loader
        // leaves missingId at iv_custom_alerts_nft_collection_loader, the value set just before
        // that lookup.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        // Parallax is stopped here as well as in onPause. The loader animation is stopped only if
        // onViewCreated stored it.
        binding.emptyAlertsLayout.frontImage.stopParallax();
        if (loaderAnimation != null) {
            loaderAnimation.stop();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        binding.emptyAlertsLayout.frontImage.stopParallax();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Parallax restarts on every resume, pairing with the stop in onPause.
        binding.emptyAlertsLayout.frontImage.startParallax();
        // Clearing the flag right after posting true means the loading state is forced on only
        // once each time the flag is set, not on every resume.
        if (viewModel.showLoadingOnResume) {
            viewModel.loadingLiveData.setValue(true);
            viewModel.showLoadingOnResume = false;
        }

        // Alerts are requested again on every resume. The id is null when no collection came in
        // the arguments. The callback holds the view model rather than the fragment.
        ApiClient.INSTANCE.getNftCollectionAlerts(null,
                viewModel.nftCollection != null ? viewModel.nftCollection.id : null,
                new NftCollectionCallback(viewModel));

        binding.root.requestLayout();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle data = getArguments();
        // Read here because onResume, which always runs after onViewCreated, takes its id for the
        // request. With no arguments or no such key, the collection stays null.
        viewModel.nftCollection = data != null ? data.getParcelable("nft_collection") : null;

        loaderAnimation = ResourceDimensionUtils.startLoaderAnimation(binding.loaderView);

        binding.createAlertButton.setOnClickListener(new ClickListenerAdapter(this, 21));

        // The adapter takes the view model's coin and alert handler, plus an item listener that
        // wraps this fragment.
        adapter = new NftCustomAlertsAdapter(viewModel.coin,
                new AlertItemListener(this),
                viewModel.alertHandler);
        binding.alertsList.setAdapter(adapter);

        // Observers are tied to the view lifecycle owner, so they detach when the view is
        // destroyed. A recreated view then registers fresh ones without stacking duplicates.
        viewModel.alertsLiveData.observe(getViewLifecycleOwner(),
                new AlertsListObserver(this));
        viewModel.emptyStateLiveData.observe(getViewLifecycleOwner(),
                new EmptyStateObserver(this));
        viewModel.loadingLiveData.observe(getViewLifecycleOwner(),
                new LoadingStateObserver(this));
        viewModel.nftInfoLiveData.observe(getViewLifecycleOwner(),
                new NftInfoObserver(this));
        viewModel.errorLiveData.observe(getViewLifecycleOwner(),
                new ErrorObserver(this));
    }
}
