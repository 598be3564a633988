/*
 * Shows the details of one NFT asset passed in through intent extras. onCreate reads the asset,
 * the collection name and a wallet flag, and returns early if either of the first two is missing.
 * It then gets a view model from a factory built from the asset and flag, binds the views into
 * public fields and sets the collection name as the action bar title. Two observers, both given
 * this activity, watch the view model's live data. onDestroy releases the web view.
 */
package com.fenmetix.crypto.portfolio.nft.nft_detail;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.models_kt.NftAssetDTO;
import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.widgets.DescAppActionBar;
import com.google.android.flexbox.FlexboxLayout;

import base.BaseActivity;

import nftdetail.NftDetailObserver;
import nftdetail.NftDetailViewModel;

import java.util.LinkedHashMap;

import viewmodel.NftDetailViewModelFactory;

/**
 * The view fields stay null until onCreate gets past both extras checks.
 */
public class NftDetailActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;
    public FlexboxLayout attributesContainer;
    public FlexboxLayout urlsContainer;
    public Group attributesGroup;
    public Group urlsGroup;
    public boolean isLoaded = false;
    public NftDetailViewModel viewModel;
    public WebView webView;
    public Group descriptionGroup;
    public TextView descriptionLabel;
    public TextView priceLabel;
    public TextView nameLabel;

    public NftDetailActivity() {
        new LinkedHashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nft_detail);
        NftAssetDTO asset = getIntent().getParcelableExtra("EXTRA_KEY_NFT_ASSET");
        // On a missing extra the layout is shown but no view model, views or observers are set up.
        if (asset == null) {
            return;
        }
        String collectionName = getIntent().getStringExtra("EXTRA_KEY_NFT_COLLECTION_NAME");
        if (collectionName == null) {
            return;
        }
        // An absent extra reads as false.
        boolean isCsWallet = getIntent().getBooleanExtra("EXTRA_KEY_IS_CS_WALLET", false);
        // ViewModelProvider reuses an existing view model for this activity, so the factory is
        // only used when none exists yet.
        viewModel = new ViewModelProvider(this,
                new NftDetailViewModelFactory(asset,
                        isCsWallet)).get(NftDetailViewModel.class);
        webView = findViewById(R.id.webview_nft);
        descriptionGroup = findViewById(R.id.group_description);
        descriptionLabel = findViewById(R.id.label_description);
        priceLabel = findViewById(R.id.label_nft_price);
        nameLabel = findViewById(R.id.label_nft_name);
        attributesContainer = findViewById(R.id.layout_attributes_container);
        urlsContainer = findViewById(R.id.layout_urls_container);
        attributesGroup = findViewById(R.id.group_attributes);
        urlsGroup = findViewById(R.id.group_urls);
        ((DescAppActionBar) findViewById(R.id.action_bar)).setTitle(collectionName);
        // Both streams use the same observer class, told apart only by its second argument: 0
        // here, 1 below.
        viewModel.nftDetailLiveData.observe(this, new NftDetailObserver(this, 0));
        viewModel.externalUrlLiveData.observe(this, new NftDetailObserver(this, 1));
    }

    @Override
    public void onDestroy() {
        // The web view is not set up when onCreate returned early on missing extras
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

}
