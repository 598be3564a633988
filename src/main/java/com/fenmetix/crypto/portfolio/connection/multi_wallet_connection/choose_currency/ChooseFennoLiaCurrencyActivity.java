/*
 * Lists the blockchains of a ConnectionPortfolio passed in the intent, so the user can pick one
 * token for a multi-wallet connection. BlockchainTokenAdapter draws one row per token plus a
 * trailing footer. A row click records the choice and calls back into the activity through
 * SelectionChangedCallback. A search view, a ViewModel token stream and an error event stream are
 * wired to handler classes built with this activity. The picked token travels in the result
 * intent, which getCheckedToken reads.
 */
package com.fenmetix.crypto.portfolio.connection.multi_wallet_connection.choose_currency;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.base.BaseActivity;

import choosecurrency.ChooseCurrencyEventHandler;
import choosecurrency.ChooseCurrencyViewModel;
import choosecurrency.FooterClickListener;
import choosecurrency.OnSearchQueryListener;
import choosecurrency.SelectionChangedCallback;

import clicks.TokenClickListener;

import com.fenmetix.crypto.models_kt.BlockchainToken;
import com.fenmetix.crypto.models_kt.ConnectionPortfolio;
import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.search_bar.CSSearchView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import images.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import observers.TokensObserver;

import connection.model.ConnectionRequest;

import kotlin.jvm.internal.Lambda;

import util.ThemeUtils;
import com.walletconnect.EventObserver;

public final class ChooseFennoLiaCurrencyActivity extends BaseActivity {

    public static final int DEFAULT_CODE = 0;

    public ConnectionPortfolio connectionPortfolio;
    public ConnectionRequest connectionRequest;
    public ChooseCurrencyViewModel viewModel;
    public BlockchainTokenAdapter adapter;

    public ChooseFennoLiaCurrencyActivity() {
        new LinkedHashMap<>();
    }

    /**
     * Returns null for a null intent, a missing extra or a parcel of another type, because
     * instanceof is false for null.
     */
    public static final BlockchainToken getCheckedToken(Intent data) {
        BlockchainToken token = data == null
                ? null
                : data.getParcelableExtra("EXTRA_KEY_CHECKED_ITEM");
        return token instanceof BlockchainToken
                ? token
                : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_coin_with_search);

        ConnectionPortfolio connectionPortfolio = getIntent()
                .getParcelableExtra("EXTRA_KEY_CONNECTION_PORTFOLIO");
        // Without a portfolio the layout stays up but gets no toolbar, list or observers, and
        // viewModel stays null.
        if (connectionPortfolio == null) return;
        this.connectionPortfolio = connectionPortfolio;

        // Scoped to this activity, so the same ViewModel survives configuration changes.
        viewModel = new ViewModelProvider(this).get(ChooseCurrencyViewModel.class);

        CSSearchView searchView = findViewById(R.id.cs_search_view_select_wallet_coin);
        Toolbar toolbarView = findViewById(R.id.toolbar_select_wallet_coin);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        toolbarView.setNavigationOnClickListener(v -> finish());
        toolbarView.setTitle(R.string.label_select_blockchain_crypto);
        toolbarView.setSubtitle(R.string.label_wallet);
        toolbarView.setNavigationIcon(R.drawable.ic_back);

        searchView.setVoiceSearchHelper(new CSSearchView.VoiceSearchHelper(this, null));
        searchView.addSearchListener(new OnSearchQueryListener(this));

        adapter = new BlockchainTokenAdapter(new SelectionChangedCallback(this));
        ConnectionPortfolio portfolio = this.connectionPortfolio;
        if (portfolio != null) {
            List<BlockchainToken> blockchains = portfolio.getBlockchains();
            // The tokens are copied into a new list. A null blockchain list becomes empty, which
            // also hides the footer.
            adapter.setTokens(new ArrayList<>(blockchains == null ?
                    Collections.<BlockchainToken>emptyList() : blockchains));
        }

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Both streams are tied to this activity's lifecycle. Errors arrive wrapped in
        // EventObserver, which passes each event to ChooseCurrencyEventHandler.
        viewModel.tokens.observe(this, new TokensObserver(this));
        viewModel.errorEvent.observe(this, new EventObserver<>(new ChooseCurrencyEventHandler(this)));
    }

    /**
     * Holds the token rows and the last token picked. Each pick redraws every row and tells the
     * activity through onSelectionChanged.
     */
    public static final class BlockchainTokenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final Function0<Unit> onSelectionChanged;

        public List<BlockchainToken> tokens = new ArrayList<>();

        public BlockchainToken selectedToken;

        public BlockchainTokenAdapter(Function0<Unit> onSelectionChanged) {
            this.onSelectionChanged = onSelectionChanged;
        }

        public final void setTokens(List<BlockchainToken> tokens) {
            // The given list is kept as is, not copied, and every row is redrawn.
            this.tokens = tokens;

            notifyDataSetChanged();
        }

        // A footer row follows the tokens when there are any
        @Override
        public int getItemCount() {
            // For example, three tokens give four items, with positions 0 to 2 as tokens and 3 as
            // the footer; an empty list gives zero items and no footer.
            return this.tokens.size() + (this.tokens.isEmpty() ? 0 : 1);
        }

        @Override
        public int getItemViewType(final int position) {
            // Type 0 is a token row and type 1 is the footer, since any position at or past the
            // token count is the footer.
            return position < this.tokens.size()
                    ? 0
                    : 1;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                     final int position) {
            int type = this.getItemViewType(position);
            if (type == 0) {
                TokenViewHolder viewHolder = (TokenViewHolder) holder;
                BlockchainToken token = this.tokens.get(position);

                // Wraps the selection as a one-argument Kotlin function so TokenClickListener can
                // call it with the clicked token.
                class TokenSelectListener extends Lambda implements Function1 {
                    TokenSelectListener() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object o) {
                        invoke((BlockchainToken) o);
                        return Unit.INSTANCE;
                    }

                    /**
                     * Stores the pick, redraws all rows, and only then notifies the activity.
                     */
                    public final void invoke(BlockchainToken selectedToken) {
                        BlockchainTokenAdapter.this.selectedToken = selectedToken;
                        BlockchainTokenAdapter.this.notifyDataSetChanged();

                        BlockchainTokenAdapter.this.onSelectionChanged.invoke();
                    }
                }

                Function1 onItemSelected = new TokenSelectListener();

                // A null entry binds nothing and sets no click listener on its row.
                if (token != null) {
                    Context context = viewHolder.itemView.getContext();

                    String imageUrl = ConnectionPortfolio.Companion.getIconUrl(token.getConnectionId());
                    ImageLoader.load(imageUrl, viewHolder.iconImage);

                    BlockchainToken.Token tokenData = token.getToken();
                    String tokenName = tokenData != null
                            ? tokenData.getName()
                            : null;
                    // With no token name the title is only the blockchain name.
                    if (tokenName == null || tokenName.length() == 0) {
                        viewHolder.titleLabel.setText(token.getBlockchain().getName());
                    } else {
                        // The title reads "chain • token". The accent span runs from 0 up to the
                        // bullet, so for "Ethereum • USDT" it covers indices 0 to 9, that is
                        // "Ethereum" and the space after it.
                        String title = String.format("%s %s %s",
                                token.getBlockchain().getName(),
                                "\u2022",
                                token.getToken() == null ? null : token.getToken().getName());
                        SpannableString spannedTitle = new SpannableString(title);
                        spannedTitle.setSpan(new ForegroundColorSpan(
                                        ThemeUtils.getThemeColor(context, R.attr.colorAccent)),
                                0,
                                title.indexOf("\u2022"),
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        viewHolder.titleLabel.setText(spannedTitle);
                    }

                    String tokenStandard = tokenData != null
                            ? tokenData.getStandard()
                            : null;
                    // Visibility is set both ways because holders are recycled and may still hold
                    // a previous row's state.
                    if (tokenStandard == null || tokenStandard.length() == 0) {
                        viewHolder.descriptionLabel.setVisibility(View.GONE);
                    } else {
                        viewHolder.descriptionLabel.setVisibility(View.VISIBLE);
                        String description = tokenData != null ?
                                tokenData.getStandard() : null;
                        viewHolder.descriptionLabel.setText(description);
                    }

                    // The click passes this row's token to the selection function above.
                    viewHolder.itemView.setOnClickListener(new TokenClickListener(onItemSelected, token));
                }
            } else if (type == 1) {
                FooterViewHolder viewHolder = (FooterViewHolder) holder;

                // Only the footer's learn-more label is clickable, and the handler gets the
                // holder.
                viewHolder.learnMoreLabel.setOnClickListener(new FooterClickListener(viewHolder));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
                                                          final int viewType) {
            // Any view type other than 0 gets the footer layout.
            return viewType == 0
                    ? new TokenViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multi_wallet_currency, parent, false))
                    : new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multi_wallet_footer, parent, false));
        }

        public static final class TokenViewHolder extends RecyclerView.ViewHolder {

            public static final int DEFAULT_CODE = 0;

            public final ImageView iconImage;

            public final TextView titleLabel;

            public final TextView descriptionLabel;

            public TokenViewHolder(View itemView) {
                super(itemView);

                this.iconImage = itemView.findViewById(R.id.image_icon);
                this.titleLabel = itemView.findViewById(R.id.label_title);
                this.descriptionLabel = itemView.findViewById(R.id.label_description);
            }
        }

        public static final class FooterViewHolder extends RecyclerView.ViewHolder {
            public final TextView learnMoreLabel;

            public FooterViewHolder(View itemView) {
                super(itemView);
                // The learn-more view is assumed to be a TextView; another type would fail the
                // cast when the footer is built.
                View learnMoreLabel = itemView.findViewById(R.id.action_learn_more);
                this.learnMoreLabel = (TextView) learnMoreLabel;
            }
        }
    }

}
