/*
 * Shows one portfolio, picked by the KEY_PORTFOLIO_ID argument, in a RecyclerView driven by an r29
 * adapter. onCreate loads the portfolio and registers broadcast receivers that onDestroy removes;
 * onViewCreated binds the views, builds the adapter, observes currency and portfolio LiveData and
 * calls refreshContent. refreshContent reloads the portfolio, its visible items and open
 * positions, pushes feature flags into the adapter, then calls updateErrorState. syncPortfolio
 * starts a sync through gd9.a.n and, on the result, refreshes the error labels before calling
 * back. The methods share portfolio, portfolioId, adapter and errorMessage, and anything reaching
 * updateErrorState needs onViewCreated to have run.
 */
package com.fenmetix.crypto.portfolio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.home.BaseHomeFragment;
import com.fenmetix.crypto.models.UserSettings;
import com.fenmetix.crypto.models_kt.OpenPosition;
import com.fenmetix.crypto.models_kt.PortfolioItem;
import com.fenmetix.crypto.models_kt.PortfolioKt;
import com.simform.refresh.SSPullToRefreshLayout;
import com.walletconnect.cc;
import com.walletconnect.dc;
import com.walletconnect.dc6;
import com.walletconnect.dg4;
import com.walletconnect.dt3;
import com.walletconnect.fsc;
import com.walletconnect.gd9;
import com.walletconnect.h11;
import com.walletconnect.i2a;
import com.walletconnect.lf4;
import com.walletconnect.m49;
import com.walletconnect.moc;
import com.walletconnect.n49;
import com.walletconnect.nm6;
import com.walletconnect.o49;
import com.walletconnect.pr5;
import com.walletconnect.q49;
import com.walletconnect.r29;
import com.walletconnect.r49;
import com.walletconnect.t49;
import com.walletconnect.u42;
import com.walletconnect.u49;
import com.walletconnect.v49;
import com.walletconnect.xg9;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class PortfolioFragment extends BaseHomeFragment {

    public static final Companion Companion = new Companion();

    /**
     * Read from the arguments in onCreate; when null, syncPortfolio reports false at once.
     */
    public String portfolioId;
    /**
     * Cached copy reloaded by onCreate and by each refreshContent; null when no stored portfolio
     * matches the id.
     */
    public PortfolioKt portfolio;
    /**
     * Null until onViewCreated, so each use below checks it and does nothing before the view
     * exists.
     */
    public r29 adapter;
    public SSPullToRefreshLayout swipeRefreshLayout;
    /**
     * Kept so the next startProgressAnimation can cancel a still-running animation before building
     * another.
     */
    public ViewPropertyAnimator progressAnimator;
    /**
     * Either the header's D bar or a ProgressBar created by startProgressAnimation when no header
     * bar exists.
     */
    public ProgressBar progressBar;
    /**
     * Written only by updateErrorState from the stored JSON; a non-null value makes syncPortfolio
     * ask for an auto refresh.
     */
    public String errorMessage;
    public TextView updateApiKeysLabel;
    public TextView errorLabel;
    public xg9 portfoliosViewModel;

    public final o49 itemClickListener = new o49(this, 0);
    public final n49 actionListener = new n49(this, 0);
    /**
     * Registered under two actions in onCreate; either one starts a new sync whose Boolean result
     * is discarded.
     */
    public final BroadcastReceiver balanceChangeReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            pr5.g(context, "context");
            pr5.g(intent, "intent");
            PortfolioFragment.this.syncPortfolio(ResetBooleanCallback.INSTANCE);
        }
    };
    /**
     * Reads the stored range through fsc.h(false) and maps it with u42.fromValue; nothing happens
     * while the adapter or its header h is null.
     */
    public BroadcastReceiver dateRangeReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            pr5.g(context, "context");
            pr5.g(intent, "intent");
            r29 adapter = PortfolioFragment.this.adapter;
            if (adapter != null) {
                int range = fsc.h(false);
                r29.a header = adapter.h;
                if (header != null) {
                    u42 dateRange = u42.fromValue(range);
                    // Skips all work when the header already holds this range, so a repeated
                    // broadcast causes no redraw; otherwise z is replaced, y is deselected, f and
                    // c run, and the whole outer adapter is notified.
                    if (header.z != dateRange) {
                        pr5.f(dateRange, "dateRange");
                        header.z = dateRange;
                        header.y.setSelected(false);
                        header.f();
                        header.c();
                        header.this$0.notifyDataSetChanged();
                    }
                }
            }
        }
    };
    /**
     * Redraws every row and then calls the adapter's i, the same call refreshContent makes after
     * handing over user settings.
     */
    public final BroadcastReceiver textColorsReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            pr5.g(context, "context");
            pr5.g(intent, "intent");
            RecyclerView.Adapter adapter = PortfolioFragment.this.adapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            r29 adapter2 = PortfolioFragment.this.adapter;
            if (adapter2 != null) {
                adapter2.i();
            }
        }
    };
    /**
     * Only calls the adapter's d, and does nothing before onViewCreated has built the adapter.
     */
    public final BroadcastReceiver profitLossReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            pr5.g(context, "context");
            pr5.g(intent, "intent");
            r29 adapter = PortfolioFragment.this.adapter;
            if (adapter != null) {
                adapter.d();
            }
        }
    };
    public final dc<Intent> activityResultLauncher;

    /**
     * registerForActivityResult must be called before the fragment is created, so the launcher is
     * registered in the constructor with h11 receiving the result.
     */
    public PortfolioFragment() {
        dc<Intent> launcher = registerForActivityResult(new cc(), new h11(this, 27));
        pr5.f(launcher, "registerForActivityResul…}\n            }\n        }");
        this.activityResultLauncher = launcher;
    }

    /**
     * Needs the views bound by onViewCreated, because updateErrorState at the end reaches the
     * labels on every branch and throws while they are still null.
     */
    public final void refreshContent() {
        portfolio = PortfolioKt.RAO.INSTANCE.findFirst(portfolioId);

        List<PortfolioItem> storedItems = PortfolioItem.RAO.INSTANCE.findAll(portfolioId);
        List<PortfolioItem> items = new ArrayList<>();
        // Only items whose shouldShow returns true are passed to the adapter.
        for (PortfolioItem item : storedItems) {
            if (item.shouldShow()) {
                items.add(item);
            }
        }

        boolean syncing = false;
        if (portfolio != null) {
            Integer state = portfolio.getPortfolioSyncState();
            // A null portfolio or null sync state counts as not syncing; only a state equal to the
            // SYNCING ordinal takes the f branch and starts the progress animation.
            if (state != null && state == PortfolioKt.SyncState.SYNCING.ordinal()) {
                syncing = true;
            }
        }
        if (syncing) {
            r29 adapter = this.adapter;
            if (adapter != null) {
                adapter.f(portfolioId);
            }
            startProgressAnimation();
        } else {
            r29 adapter = this.adapter;
            if (adapter != null) {
                adapter.e(portfolioId);
            }
        }

        r29 adapter = this.adapter;
        if (adapter != null) {
            // The adapter gets the freshly loaded portfolio, which may be null.
            adapter.b_4 = portfolio;
        }

        r29 adapter2 = this.adapter;
        if (adapter2 != null) {
            boolean isFutures = false;
            if (portfolio != null) {
                isFutures = portfolio.isFutures();
            }
            // A non-futures portfolio cannot stay on OPEN_POSITIONS: for example m equal to
            // "OPEN_POSITIONS" with isFutures false becomes "HOLDINGS", and p becomes false; a
            // null portfolio counts as not futures.
            if (!isFutures && pr5.b(adapter2.m, "OPEN_POSITIONS")) {
                adapter2.m = "HOLDINGS";
            }
            adapter2.p = isFutures;
        }

        r29 adapter3 = this.adapter;
        if (adapter3 != null) {
            boolean hasDefi = false;
            if (portfolio != null) {
                Boolean supported = portfolio.getHasDefiSupport();
                if (supported != null) {
                    hasDefi = supported;
                }
            }
            // Same fallback for DEFI, where a null portfolio or a null support flag counts as
            // unsupported.
            if (!hasDefi && pr5.b(adapter3.m, "DEFI")) {
                adapter3.m = "HOLDINGS";
            }
            adapter3.q = hasDefi;
        }

        r29 adapter4 = this.adapter;
        if (adapter4 != null) {
            boolean hasNfts = false;
            if (portfolio != null) {
                Boolean supported = portfolio.getHasNftSupport();
                if (supported != null) {
                    hasNfts = supported;
                }
            }
            // Same fallback for NFT, with null treated as unsupported.
            if (!hasNfts && pr5.b(adapter4.m, "NFT")) {
                adapter4.m = "HOLDINGS";
            }
            adapter4.r = hasNfts;
        }

        r29 adapter5 = this.adapter;
        if (adapter5 != null) {
            // User settings are read again on each refresh rather than kept from adapter
            // construction.
            adapter5.a_4 = getUserSettings();
        }

        r29 adapter6 = this.adapter;
        if (adapter6 != null) {
            adapter6.i();
        }

        r29 adapter7 = this.adapter;
        if (adapter7 != null) {
            adapter7.m(items);
        }

        r29 adapter8 = this.adapter;
        // p was set from isFutures above, so open positions are loaded only for futures
        // portfolios.
        boolean isFutures = adapter8 != null && adapter8.p;
        if (isFutures) {
            OpenPosition.RAO rao = OpenPosition.RAO.INSTANCE;
            List<OpenPosition> openPositions = rao.findAll(portfolioId);
            r29 adapter9 = this.adapter;
            if (adapter9 != null) {
                adapter9.l(openPositions);
            }
        }

        // Runs last so the error labels match the id just reloaded.
        updateErrorState(portfolioId);
    }

    /**
     * Registers its receivers here rather than with the view, so they stay active until onDestroy
     * even while no view exists.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        String key = arguments != null ? arguments.getString("KEY_PORTFOLIO_ID") : null;
        portfolioId = key;
        PortfolioKt.RAO rao = PortfolioKt.RAO.INSTANCE;
        portfolio = rao.findFirst(key);
        // One receiver under two filters; the single unregisterReceiver call in onDestroy removes
        // both registrations.
        getMActivity().registerReceiver(balanceChangeReceiver, new IntentFilter("SMALL_BALANCE_CHANGED"));
        getMActivity().registerReceiver(balanceChangeReceiver, new IntentFilter("FAKE_COINS_CHANGED"));
        getMActivity().registerReceiver(dateRangeReceiver, new IntentFilter("PORTFOLIO_CHART_DATE_RANGE_CHANGED"));
        getMActivity().registerReceiver(textColorsReceiver, new IntentFilter("TEXT_COLORS_STATIC"));
        getMActivity().registerReceiver(profitLossReceiver, new IntentFilter("CHANGE_PROFIT_LOSS"));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pr5.g(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_portfolio, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        getMActivity().unregisterReceiver(balanceChangeReceiver);
        getMActivity().unregisterReceiver(dateRangeReceiver);
        getMActivity().unregisterReceiver(textColorsReceiver);
        getMActivity().unregisterReceiver(profitLossReceiver);
    }

    /**
     * Calls the adapter's j on every resume once the view has built the adapter.
     */
    @Override
    public final void onResume() {
        super.onResume();
        r29 adapter = this.adapter;
        if (adapter != null) {
            adapter.j();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        pr5.g(view, "view");
        View findViewById = view.findViewById(R.id.swipe_refresh_layout);
        pr5.f(findViewById, "view.findViewById(R.id.swipe_refresh_layout)");
        swipeRefreshLayout = (SSPullToRefreshLayout) findViewById;

        View findViewById2 = view.findViewById(R.id.label_error);
        pr5.f(findViewById2, "view.findViewById(R.id.label_error)");
        errorLabel = (TextView) findViewById2;

        View findViewById3 = view.findViewById(R.id.label_update_api_keys);
        pr5.f(findViewById3, "view.findViewById(R.id.label_update_api_keys)");
        updateApiKeysLabel = (TextView) findViewById3;
        // This listener is n49 built with 1, while the actionListener field handed to the adapter
        // is n49 built with 0.
        updateApiKeysLabel.setOnClickListener(new n49(this, 1));

        RecyclerView recyclerView2 = view.findViewById(R.id.recycler_view);
        Context context = getContext();
        // The q49 listener, built around an r49, is attached only when a context is available.
        if (context != null) {
            r49 progressDetector = new r49(context, this);
            recyclerView2.h(new q49(progressDetector, this));
        }
        UserSettings userSettings = getUserSettings();
        PortfolioKt portfolioKt2 = portfolio;
        n49 actionListener2 = actionListener;
        o49 itemClickListener2 = itemClickListener;
        // Built from the portfolio loaded in onCreate; refreshContent at the end of this method
        // reloads it and supplies the items.
        r29 adapter = new r29(userSettings, portfolioKt2, actionListener2, itemClickListener2);
        this.adapter = adapter;
        recyclerView2.setAdapter(adapter);
        SSPullToRefreshLayout refreshLayout = swipeRefreshLayout;
        if (refreshLayout == null) {
            pr5.p("swipeRefreshLayout");
            throw null;
        }
        dt3.Z(refreshLayout, new t49(this));

        // requireParentFragment throws unless this fragment sits two levels below another, and
        // scoping the ViewModel to that grandparent gives every fragment under it the same xg9
        // instance.
        Fragment parentFragment = requireParentFragment().requireParentFragment();
        pr5.f(parentFragment, "requireParentFragment().requireParentFragment()");
        portfoliosViewModel = new ViewModelProvider(parentFragment).get(xg9.class);
        LiveData currencyLiveData = UserSettings.getCurrencyLiveData();
        // Both observers are bound to the view lifecycle, so they stop with the view and are added
        // again for each new view.
        nm6 viewLifeCycleOwner = getViewLifecycleOwner();
        u49 currencyHandler = new u49(this);
        currencyLiveData.observe(viewLifeCycleOwner, new ObserverWrapper(currencyHandler));

        xg9 portfolioViewModel = portfoliosViewModel;
        if (portfolioViewModel == null) {
            pr5.p("portfoliosViewModel");
            throw null;
        }
        LiveData portfoliosLiveData = portfolioViewModel.a;
        nm6 viewLifecycleOwner = getViewLifecycleOwner();
        v49 portfolioProcessingHandler = new v49(this);
        portfoliosLiveData.observe(viewLifecycleOwner, new ObserverWrapper(portfolioProcessingHandler));

        refreshContent();
    }

    /**
     * Reports false at once when there is no id or no cached portfolio; otherwise hands the id,
     * the syncable flag and an auto-refresh flag to gd9.a.n and leaves onComplete to the result
     * callback.
     */
    public final void syncPortfolio(lf4<? super Boolean, moc> onComplete) {
        boolean isAutoRefresh = false;
        if (portfolioId != null) {
            if (portfolio != null) {
                // Auto refresh is requested when the last update left an error message, or else
                // when the fetch date is not today; for example no error and a fetch yesterday
                // gives true, while a missing fetch date falls back to now and gives false.
                isAutoRefresh = errorMessage != null;
                if (!isAutoRefresh) {
                    Date date = portfolio.getFetchDate();
                    long fetchDate = date != null ? date.getTime() : System.currentTimeMillis();
                    isAutoRefresh = !DateUtils.isToday(fetchDate);
                }
                String portfolioId2 = portfolioId;
                if (portfolioId2 != null) {
                    // A null syncable flag counts as false.
                    boolean isSyncable = false;
                    if (portfolio != null) {
                        Boolean syncable = portfolio.getSyncable();
                        if (syncable != null) {
                            isSyncable = syncable;
                        }
                    }

                    // Refreshes the error state, then reports the sync result to the caller.
                    final class SyncResultCallback extends dc6 implements dg4 {
                        SyncResultCallback() {
                            super(4);
                        }

                        /**
                         * Reads only the first two arguments and refreshes the labels for the
                         * captured portfolioId2 before passing the success flag on.
                         */
                        @Override
                        public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
                            String id = (String) obj;
                            boolean isSuccess = (Boolean) obj2;
                            pr5.g(id, "<anonymous parameter 0>");
                            updateErrorState(portfolioId2);
                            onComplete.invoke(isSuccess);
                            return moc.a;
                        }
                    }
                    gd9.a.n(portfolioId2, isSyncable, isAutoRefresh, new SyncResultCallback());
                }
                // Returning here keeps the false callback below for the no-id and no-portfolio
                // cases only.
                return;
            }
        }
        onComplete.invoke(Boolean.FALSE);
    }

    /**
     * Parses the JSON stored under the id in fsc.b for a message and a code, then shows or hides
     * both labels; errorMessage is cleared first so a removed entry hides them.
     */
    public final void updateErrorState(String portfolioId) {
        String jsonData = fsc.b.getString(portfolioId, null);
        this.errorMessage = null;
        if (jsonData != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                // A missing message throws here, leaving errorMessage null, which hides both
                // labels.
                this.errorMessage = jsonObject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The same entry is parsed again for the code, which stays 0 when the entry, or its code,
        // is absent.
        String jsonData2 = fsc.b.getString(portfolioId, null);
        int errorCode = 0;
        if (jsonData2 != null) {
            try {
                JSONObject jsonObject2 = new JSONObject(jsonData2);
                errorCode = jsonObject2.getInt("code");
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }

        boolean isCoinbase = false;
        if (portfolio != null) {
            isCoinbase = portfolio.isCoinbase();
        }
        String str = this.errorMessage;
        // Codes -1 and -2 hide the labels even with a message. For example {"message":"Bad
        // key","code":440} shows the message and the API-key action, {"message":"x","code":-1}
        // hides both, and a message with no code gives 0, showing the message without the action.
        if (str != null && errorCode != -1 && errorCode != -2) {
            TextView textView = this.errorLabel;
            if (textView == null) {
                pr5.p("errorLabel");
                throw null;
            }
            textView.setVisibility(View.VISIBLE);
            TextView textView2 = this.errorLabel;
            if (textView2 == null) {
                pr5.p("errorLabel");
                throw null;
            }
            textView2.setText(this.errorMessage);
            // Only code 440 shows the API-key action, and its text depends on whether the
            // portfolio is Coinbase. The label is hidden on this branch when the code differs.
            if (errorCode == 440) {
                TextView textView3 = this.updateApiKeysLabel;
                if (textView3 == null) {
                    pr5.p("updateApiKeysLabel");
                    throw null;
                }
                String string = getMActivity().getString(isCoinbase ? R.string.add_exchange_authenticate : R.string.label_update_api_keys);
                pr5.f(string, "mActivity.getString(\n   …pi_keys\n                )");
                // Locale.ROOT makes the upper-casing independent of the device language.
                String upperCase = string.toUpperCase(Locale.ROOT);
                pr5.f(upperCase, "this as java.lang.String).toUpperCase(Locale.ROOT)");
                textView3.setText(upperCase);
                TextView textView4 = this.updateApiKeysLabel;
                if (textView4 == null) {
                    pr5.p("updateApiKeysLabel");
                    throw null;
                }
                textView4.setVisibility(View.VISIBLE);
            } else {
                TextView textView4 = this.updateApiKeysLabel;
                if (textView4 == null) {
                    pr5.p("updateApiKeysLabel");
                    throw null;
                }
                textView4.setVisibility(View.GONE);
            }
        } else {
            TextView textView5 = this.errorLabel;
            if (textView5 == null) {
                pr5.p("errorLabel");
                throw null;
            }
            textView5.setVisibility(View.GONE);
            TextView textView6 = this.updateApiKeysLabel;
            if (textView6 == null) {
                pr5.p("updateApiKeysLabel");
                throw null;
            }
            textView6.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels any running animator, then builds a 5000 ms animator whose m49 update listener gets
     * the portfolio, its stored progress, a new i2a, this fragment and the bar's current progress.
     * With no cached portfolio it makes the adapter's e call instead, as refreshContent does when
     * not syncing.
     */
    public final void startProgressAnimation() {
        ViewPropertyAnimator viewPropertyAnimator = this.progressAnimator;
        if (viewPropertyAnimator != null) {
            viewPropertyAnimator.cancel();
        }
        ViewPropertyAnimator property = null;
        PortfolioKt portfolioKt = this.portfolio;
        if (portfolioKt != null) {
            r29 adapter = this.adapter;
            r29.a header = adapter != null ? adapter.h : null;
            // With no header bar a new ProgressBar is created outside any layout, so the animator
            // still has a view to run on.
            this.progressBar = header != null ? header.D : null;
            if (this.progressBar == null) {
                this.progressBar = new ProgressBar(getMActivity());
            }

            Float oldProgress = portfolioKt.getProgress();
            // A null stored progress starts from 0.
            float originalProgress = oldProgress != null ? oldProgress.floatValue() : 0.0f;

            ProgressBar progressBar = this.progressBar;
            Integer currentProgress = progressBar != null ? progressBar.getProgress() : null;
            i2a currentProgressAddition = new i2a();
            ProgressBar progressBar2 = this.progressBar;
            if (progressBar2 != null) {
                ViewPropertyAnimator viewPropertyAnimatorAlpha = progressBar2.animate();
                viewPropertyAnimatorAlpha = viewPropertyAnimatorAlpha != null ? viewPropertyAnimatorAlpha.setDuration(5000L) : null;
                viewPropertyAnimatorAlpha = viewPropertyAnimatorAlpha != null ? viewPropertyAnimatorAlpha.setUpdateListener(new m49(portfolioKt, originalProgress, currentProgressAddition, this, currentProgress)) : null;
                property = viewPropertyAnimatorAlpha;
            }
            this.progressAnimator = property;
        }
        if (portfolioKt == null) {
            r29 adapter2 = this.adapter;
            if (adapter2 != null) {
                adapter2.e(portfolioId);
            }
        } else {
            ViewPropertyAnimator viewPropertyAnimator2 = this.progressAnimator;
            if (viewPropertyAnimator2 != null) {
                viewPropertyAnimator2.start();
            }
        }
    }

    public static final class Companion {
    }
}
