/*
 * Lets the user add a portfolio by typing an address or choosing a connection option, then shows
 * loading, error, toast and success results. onCreate builds the AddPortfolioViewModel from the
 * application. onCreateView resolves every required child into a FragmentAddPortfolioBinding.
 * onViewCreated copies page, source and the report-taxes flag into that view model, refreshes the
 * PortfolioViewModel, installs the list adapter and click listeners, and subscribes observers to
 * both view models. The binding and viewModel fields are null until their lifecycle step has run,
 * and each reader throws if they are not set yet. Results of launched screens return through three
 * activity-result launchers registered at construction.
 */
package com.fenmetix.crypto.portfolio.add_new;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.billing.PurchaseActivity;
import com.fenmetix.crypto.billing.PurchaseConstants;
import com.fenmetix.crypto.home.BaseHomeFragment;
import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.portfolio.connection.loader.ProgressLoaderDialogFragment;
import com.fenmetix.crypto.portfolio_v2.custom_view.DalmeTixInputField;
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType;
import com.fenmetix.crypto.widgets.ConnectPortfolioButton;
import androidx.activity.result.ActivityResultLauncher;
import com.walletconnect.AddClickListener;
import com.walletconnect.AddPortfolioViewModel;
import com.walletconnect.AddPortfolioViewModelFactory;
import com.walletconnect.AddressFieldClickListener;
import com.walletconnect.AdapterCallback;
import com.walletconnect.ConnectManuallyClickListener;
import com.walletconnect.ConnectOtherClickListener;
import com.walletconnect.ErrorEventObserver;
import com.walletconnect.ErrorObserver;
import com.walletconnect.EventHandler;
import com.walletconnect.EventLiveData;
import com.walletconnect.EventObserver;
import com.walletconnect.FragmentAddPortfolioBinding;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import com.walletconnect.InputValueListener;
import com.walletconnect.IntentBuilder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;
import androidx.lifecycle.LifecycleOwner;
import com.walletconnect.LoadingObserver;
import com.walletconnect.LoadingStateObserver;
import com.walletconnect.LauncherCallback;
import androidx.lifecycle.Observer;
import com.walletconnect.PortfolioAdapter;
import com.walletconnect.PortfolioViewModel;
import com.walletconnect.PortfolioViewModelFactory;
import common.UserPreferences;
import com.walletconnect.QrClickListener;
import com.walletconnect.ResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import com.walletconnect.SuccessObserver;
import com.walletconnect.ToastObserver;
import kotlin.Unit;
import androidx.viewbinding.ViewBindings;
import com.walletconnect.WalletViewModel;

public class AddPortfolioFragment extends BaseHomeFragment {

    /**
     * Packs page and source into the arguments bundle. The hosting activity passes a null page.
     */
    public static final FragmentFactory companion = new FragmentFactory();
    /**
     * Set in onCreateView. Each reader throws an uninitialized-property exception while it is
     * still null.
     */
    public FragmentAddPortfolioBinding binding;
    /**
     * Held so that onDestroy can dismiss a loader dialog that is still showing.
     */
    public ProgressLoaderDialogFragment loaderDialog;
    /**
     * Fragment-scoped view model created in onCreate. It carries page, source and fromCydeRix for
     * the rest of the screen.
     */
    public AddPortfolioViewModel viewModel;
    /**
     * Both view models are created on the first getValue and scoped to this fragment, so later
     * reads return the same instance.
     */
    public final Lazy walletViewModel = LazyKt.lazy(new WalletViewModelProvider());
    public final Lazy portfolioViewModel = LazyKt.lazy(new PortfolioViewModelProvider());
    public PortfolioAdapter adapter;
    /**
     * Launchers have to be registered before the fragment is created, which is why they are field
     * initializers and not set up in onViewCreated.
     */
    public final ActivityResultLauncher<Intent> walletImportLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new LauncherCallback(this, 0));
    public final ActivityResultLauncher<Intent> connectionResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ResultCallback(this, 29));
    public final ActivityResultLauncher<Intent> portfolioResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new LauncherCallback(this, 1));
    /**
     * Keys shared with AddPortfolioActivity: source and page are argument keys, while source and
     * report-taxes are also used as intent extras.
     */
    static final String EXTRA_KEY_SOURCE = "EXTRA_KEY_SOURCE";
    static final String EXTRA_KEY_PAGE = "EXTRA_KEY_PAGE";
    static final String EXTRA_KEY_FROM_REPORT_TAXES = "EXTRA_KEY_FROM_REPORT_TAXES";

    private final class WalletViewModelProvider extends Lambda implements Function0 {
        WalletViewModelProvider() {
            super(0);
        }

        public final Object invoke() {
            return new ViewModelProvider(AddPortfolioFragment.this).get(WalletViewModel.class);
        }
    }

    /**
     * Unlike the wallet provider, this one passes PortfolioViewModelFactory, so the view model is
     * built by that factory.
     */
    private final class PortfolioViewModelProvider extends Lambda implements Function0 {
        PortfolioViewModelProvider() {
            super(0);
        }

        public final Object invoke() {
            return new ViewModelProvider(AddPortfolioFragment.this, new PortfolioViewModelFactory()).get(PortfolioViewModel.class);
        }
    }

    /**
     * Adapts a Kotlin function to a LiveData Observer. Equality and hash come from the wrapped
     * function, so two wrappers around the same function count as the same observer when LiveData
     * looks up or removes observers.
     */
    public static final class ObserverWrapper implements Observer, FunctionAdapter {
        public final Function1 function;

        public ObserverWrapper(Function1 function) {
            this.function = function;
        }

        @Override
        public final Function<?> getFunctionDelegate() {
            return this.function;
        }

        @Override
        public final void onChanged(Object obj) {
            this.function.invoke(obj);
        }

        @Override
        public final boolean equals(Object obj) {
            // Only another Observer that also exposes a function delegate can be equal, and only
            // when both delegates are equal.
            return (obj instanceof Observer) && (obj instanceof FunctionAdapter) ?
                    Intrinsics.areEqual(this.function, ((FunctionAdapter) obj).getFunctionDelegate()) :
                    false;
        }

        @Override
        public final int hashCode() {
            return this.function.hashCode();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Application application = requireActivity().getApplication();
        Intrinsics.checkNotNullExpressionValue(application, "requireActivity().application");
        AddPortfolioViewModelFactory factory = new AddPortfolioViewModelFactory(application);
        AddPortfolioFragment contain = this;
        // Scoped to this fragment, so the view model outlives a configuration change but not the
        // fragment's final removal.
        ViewModelProvider provider = new ViewModelProvider(contain, factory);
        AddPortfolioViewModel add = provider.get(AddPortfolioViewModel.class);
        viewModel = add;
    }

    /**
     * The first call creates the lazy view model. onViewCreated triggers this through its refresh
     * call.
     */
    public final PortfolioViewModel getPortfolioViewModel() {
        return (PortfolioViewModel) portfolioViewModel.getValue();
    }

    /**
     * Runs the action only when a subscription exists. Otherwise it opens the purchase screen with
     * the portfolio source and drops the action without queuing it.
     */
    public final void runIfPremium(Function0<Unit> function) {
        if (UserPreferences.hasSubscription()) {
            function.invoke();
        } else {
            Intent intent = PurchaseActivity.getIntent(requireContext(), PurchaseConstants.Source.portfolio);
            startActivity(intent);
        }
    }

    /**
     * Opens the wallet import screen with the typed address and the view model's source, and the
     * result returns through walletImportLauncher. This must run after onCreate and onCreateView,
     * or a null check throws.
     */
    public final void launchWalletImport() {
        ActivityResultLauncher<Intent> addActivityResultLauncher = walletImportLauncher;

        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        IntentBuilder intentBuilder = new IntentBuilder(requireContext, 7);


        FragmentAddPortfolioBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        DalmeTixInputField dalmeTixInputField = binding.dalmeTixField;
        String address = dalmeTixInputField.getAddress();
        AddPortfolioViewModel addPortfolioViewModel = viewModel;
        if (addPortfolioViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        String source = addPortfolioViewModel.source;
        boolean validate = false;
        Intent buildIntent = intentBuilder.buildIntent(address, source, validate);
        addActivityResultLauncher.launch(buildIntent);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Inflated without attaching, because the fragment manager attaches the returned root
        // itself.
        View view1 = layoutInflater.inflate(R.layout.fragment_add_portfolio, viewGroup, false);
        // Each required child is looked up in turn, and the first one missing aborts with its
        // resource name. A layout that drops or renames any of these ids therefore fails here
        // instead of later.
        int i = R.id.action_connect_manually;
        ConnectPortfolioButton connectPortfolioButton;
        if (!((connectPortfolioButton = (ConnectPortfolioButton) ViewBindings.findChildViewById(view1, i)) != null)) {
            throw new NullPointerException("Missing required view with ID: ".concat(view1.getResources().getResourceName(i)));
        }
        i = R.id.action_connect_other;
        ConnectPortfolioButton connectPortfolioButton2;
        if (!((connectPortfolioButton2 = (ConnectPortfolioButton) ViewBindings.findChildViewById(view1, i)) != null)) {
            throw new NullPointerException("Missing required view with ID: ".concat(view1.getResources().getResourceName(i)));
        }
        i = R.id.add_any_wallet_add_portfolio_field;
        DalmeTixInputField dalmeTixInputField;
        if (!((dalmeTixInputField = (DalmeTixInputField) ViewBindings.findChildViewById(view1, i)) != null)) {
            throw new NullPointerException("Missing required view with ID: ".concat(view1.getResources().getResourceName(i)));
        }
        i = R.id.container_add_portfolio_loader;
        FrameLayout frameLayout;
        if (!((frameLayout = (FrameLayout) ViewBindings.findChildViewById(view1, i)) != null)) {
            throw new NullPointerException("Missing required view with ID: ".concat(view1.getResources().getResourceName(i)));
        }
        i = R.id.content_add_portfolio_fragment;
        ScrollView scrollView;
        if (!((scrollView = (ScrollView) ViewBindings.findChildViewById(view1, i)) != null)) {
            throw new NullPointerException("Missing required view with ID: ".concat(view1.getResources().getResourceName(i)));
        }
        i = R.id.label_info;
        TextView textView;
        if (!((textView = (TextView) ViewBindings.findChildViewById(view1, i)) != null)) {
            throw new NullPointerException("Missing required view with ID: ".concat(view1.getResources().getResourceName(i)));
        }
        i = R.id.label_not_recommended;
        AppCompatTextView appCompatTextView;
        if (!((appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view1, i)) != null)) {
            throw new NullPointerException("Missing required view with ID: ".concat(view1.getResources().getResourceName(i)));
        }
        i = R.id.label_subtitle;
        AppCompatTextView appCompatTextView2;
        if (!((appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view1, i)) != null)) {
            throw new NullPointerException("Missing required view with ID: ".concat(view1.getResources().getResourceName(i)));
        }
        i = R.id.label_title;
        AppCompatTextView appCompatTextView3;
        if (!((appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(view1, i)) != null)) {
            throw new NullPointerException("Missing required view with ID: ".concat(view1.getResources().getResourceName(i)));
        }
        i = R.id.recycler_view;
        RecyclerView recyclerView;
        if (!((recyclerView = (RecyclerView) ViewBindings.findChildViewById(view1, i)) != null)) {
            throw new NullPointerException("Missing required view with ID: ".concat(view1.getResources().getResourceName(i)));
        }
        i = R.id.tv_add_portfolio_add_any_wallet;
        AppCompatTextView appCompatTextView4;
        if (!((appCompatTextView4 = (AppCompatTextView) ViewBindings.findChildViewById(view1, i)) != null)) {
            throw new NullPointerException("Missing required view with ID: ".concat(view1.getResources().getResourceName(i)));
        }
        i = R.id.view_info_bottom_line;
        View view2;
        if (!((view2 = ViewBindings.findChildViewById(view1, i)) != null)) {
            throw new NullPointerException("Missing required view with ID: ".concat(view1.getResources().getResourceName(i)));
        }
        // The root is cast to FrameLayout, so the layout's root element must be one.
        binding = new FragmentAddPortfolioBinding(
                (FrameLayout)view1, connectPortfolioButton, connectPortfolioButton2, dalmeTixInputField, frameLayout, scrollView,
                textView, appCompatTextView, appCompatTextView2, appCompatTextView3, recyclerView, appCompatTextView4, view2);
        return (FrameLayout)view1;
    }

    @Override
    public final void onDestroy() {
        // Dismissing needs a child fragment manager that is still alive. State loss is allowed
        // because onDestroy can run after state has been saved.
        if (!getChildFragmentManager().isDestroyed()) {
            DialogFragment dialogFragment = loaderDialog;
            if (dialogFragment != null) {
                dialogFragment.dismissAllowingStateLoss();
            }
        }
        // Cleared on both paths so that the destroyed fragment keeps no dialog reference.
        this.loaderDialog = null;
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        AddPortfolioViewModel addPortfolioViewModel = viewModel;
        if (addPortfolioViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        Bundle bundle2 = getArguments();
        // A missing arguments bundle or key leaves page null, which keeps the info label hidden
        // further down.
        addPortfolioViewModel.page = bundle2 != null ? bundle2.getString(EXTRA_KEY_PAGE) : null;
        Bundle bundle3 = getArguments();
        String string = bundle3 != null ? bundle3.getString(EXTRA_KEY_SOURCE) : null;
        // When neither the arguments nor the key supply a source, it defaults to "main_page".
        if (string == null) {
            string = "main_page";
        }
        AddPortfolioViewModel addPortfolioViewModel2 = viewModel;
        if (addPortfolioViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        addPortfolioViewModel2.source = string;
        Activity activity = getActivity();
        // The report-taxes flag comes from the host activity's intent, not from the arguments.
        // With no activity or intent, the view model keeps its current value.
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                boolean booleanExtra = intent.getBooleanExtra(EXTRA_KEY_FROM_REPORT_TAXES, false);
                AddPortfolioViewModel addPortfolioViewModel3 = viewModel;
                if (addPortfolioViewModel3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                addPortfolioViewModel3.fromCydeRix = booleanExtra;
            }
        }
        // This first getPortfolioViewModel call creates the lazy view model and starts its refresh
        // before any observer below is subscribed.
        getPortfolioViewModel().refresh();
        FragmentAddPortfolioBinding fragmentAddPortfolioBinding = binding;
        if (fragmentAddPortfolioBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        DalmeTixInputField dalmeTixInputField = fragmentAddPortfolioBinding.dalmeTixField;
        InputValueListener l = new InputValueListener(dalmeTixInputField);
        dalmeTixInputField.setOnInputValueChangedListener(l);


        FragmentAddPortfolioBinding fragmentAddPortfolioBinding2 = binding;
        if (fragmentAddPortfolioBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        RecyclerView recyclerView = fragmentAddPortfolioBinding2.recyclerView;
        AdapterCallback adapterCallback = new AdapterCallback(this);
        // A new adapter is built with each view, and it reports back to this fragment through
        // AdapterCallback.
        adapter = new PortfolioAdapter(adapterCallback);
        recyclerView.setAdapter(adapter);



        // Visibility of connect manually button
        FragmentAddPortfolioBinding fragmentAddPortfolioBinding3 = binding;
        if (fragmentAddPortfolioBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ConnectPortfolioButton connectPortfolioButton = fragmentAddPortfolioBinding3.actionConnectManually;
        Intrinsics.checkNotNullExpressionValue(connectPortfolioButton, "binding.actionConnectManually");
        AddPortfolioViewModel addPortfolioViewModel4 = viewModel;
        if (addPortfolioViewModel4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // 8 is View.GONE and 0 is View.VISIBLE. When the report-taxes flag is set, the
        // manual-connect button and the not-recommended label are removed from the layout.
        connectPortfolioButton.setVisibility(addPortfolioViewModel4.fromCydeRix ? 8 : 0);


        // Visibility of label not recommended
        FragmentAddPortfolioBinding fragmentAddPortfolioBinding4 = binding;
        if (fragmentAddPortfolioBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        AppCompatTextView appCompatTextView = fragmentAddPortfolioBinding4.labelNotRecommended;
        Intrinsics.checkNotNullExpressionValue(appCompatTextView, "binding.labelNotRecommended");
        AddPortfolioViewModel addPortfolioViewModel5 = viewModel;
        if (addPortfolioViewModel5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        appCompatTextView.setVisibility(addPortfolioViewModel5.fromCydeRix ? 8 : 0);



        // Visibility de label info
        AddPortfolioViewModel addPortfolioViewModel7 = viewModel;
        if (addPortfolioViewModel7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        String string2 = addPortfolioViewModel7.page;
        // Null and "" both count as empty, and in that case the label and bottom line keep the
        // visibility the layout gave them.
        boolean isPageEmpty = string2 == null || string2.length() == 0;
        if (!isPageEmpty) {

            FragmentAddPortfolioBinding fragmentAddPortfolioBinding6 = binding;
            if (fragmentAddPortfolioBinding6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            TextView textView = fragmentAddPortfolioBinding6.labelInfo;
            Intrinsics.checkNotNullExpressionValue(textView, "binding.labelInfo");
            textView.setVisibility(0);

            FragmentAddPortfolioBinding fragmentAddPortfolioBinding7 = binding;
            if (fragmentAddPortfolioBinding7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            View view2 = fragmentAddPortfolioBinding7.viewInfoBottomLine;
            Intrinsics.checkNotNullExpressionValue(view2, "binding.viewInfoBottomLine");
            view2.setVisibility(0);

            FragmentAddPortfolioBinding fragmentAddPortfolioBinding8 = binding;
            if (fragmentAddPortfolioBinding8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            TextView textView2 = fragmentAddPortfolioBinding8.labelInfo;
            String str;
            // The two known page keys each pick their own message. Any other non-empty page, such
            // as "X", falls back to label_you_have_no_order_history.
            if (Intrinsics.areEqual(string2, "EMPTY_TRANSACTIONS_PAGE")) {
                str = getString(R.string.label_you_have_no_transactions);
            } else if (Intrinsics.areEqual(string2, "EMPTY_ORDERS_PAGE")) {
                str = getString(R.string.label_dont_have_orders);
            } else {
                str = getString(R.string.label_you_have_no_order_history);
            }
            textView2.setText(str);
        }



        // Click Listeners
        fragmentAddPortfolioBinding4 = binding;
        if (fragmentAddPortfolioBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The connect-other button and the address field are reached through the same binding
        // reference. The field gets three separate listeners: one for the field itself, one for
        // its QR action and one for its add action.
        connectPortfolioButton = fragmentAddPortfolioBinding4.actionConnectManually;
        ConnectManuallyClickListener connectManuallyClickListener = new ConnectManuallyClickListener(this, 5);
        connectPortfolioButton.setOnClickListener(connectManuallyClickListener);
        connectPortfolioButton = fragmentAddPortfolioBinding4.actionConnectOther;
        ConnectOtherClickListener connectOtherClickListener = new ConnectOtherClickListener(this, 4);
        connectPortfolioButton.setOnClickListener(connectOtherClickListener);
        dalmeTixInputField = fragmentAddPortfolioBinding4.dalmeTixField;
        AddressFieldClickListener addressFieldClickListener = new AddressFieldClickListener(this);
        dalmeTixInputField.setOnClickListener(addressFieldClickListener);
        dalmeTixInputField = fragmentAddPortfolioBinding4.dalmeTixField;
        QrClickListener qrClickListener = new QrClickListener(this);
        dalmeTixInputField.setOnQRClickListener(qrClickListener);
        dalmeTixInputField = fragmentAddPortfolioBinding4.dalmeTixField;
        AddClickListener addClickListener = new AddClickListener(this);
        dalmeTixInputField.setOnAddClickListener(addClickListener);


        AddPortfolioViewModel addPortfolioViewModel8 = viewModel;
        if (addPortfolioViewModel8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // Every observer is tied to the view lifecycle owner, so observers stop with the view and
        // do not pile up when the view is recreated while the fragment lives on.
        LiveData liveData = addPortfolioViewModel8.errorMessage;
        AddPortfolioFragment addPortfolioFragment = this;
        LifecycleOwner lifecycleOwner = addPortfolioFragment.getViewLifecycleOwner();
        ErrorObserver errorObserver = new ErrorObserver(this);
        ObserverWrapper observerWrapper = new ObserverWrapper(errorObserver);
        liveData.observe(lifecycleOwner, observerWrapper);


        AddPortfolioViewModel addPortfolioViewModel9 = viewModel;
        if (addPortfolioViewModel9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        LiveData liveData2 = addPortfolioViewModel9.isLoading;
        AddPortfolioFragment addPortfolioFragment2 = this;
        LifecycleOwner lifecycleOwner2 = addPortfolioFragment2.getViewLifecycleOwner();
        LoadingObserver loadingObserver = new LoadingObserver(this);
        ObserverWrapper observerWrapper2 = new ObserverWrapper(loadingObserver);
        liveData2.observe(lifecycleOwner2, observerWrapper2);


        // The remaining subscriptions all come from the portfolio view model. Success, error and
        // toast use EventLiveData.
        LiveData liveData3 = this.getPortfolioViewModel().connectionEvents;
        AddPortfolioFragment addPortfolioFragment3 = this;
        LifecycleOwner lifecycleOwner3 = addPortfolioFragment3.getViewLifecycleOwner();
        // Connection events go through EventObserver with an EventHandler, instead of the function
        // wrapper used by the other subscriptions.
        Observer observer3 = new EventObserver<>(new EventHandler(this));
        liveData3.observe(lifecycleOwner3, observer3);


        EventLiveData liveData4 = this.getPortfolioViewModel().successEvents;
        AddPortfolioFragment addPortfolioFragment4 = this;
        LifecycleOwner lifecycleOwner4 = addPortfolioFragment4.getViewLifecycleOwner();
        SuccessObserver successObserver = new SuccessObserver(this);
        ObserverWrapper observerWrapper3 = new ObserverWrapper(successObserver);
        liveData4.observe(lifecycleOwner4, observerWrapper3);


        EventLiveData liveData5 = this.getPortfolioViewModel().errorEvents;
        AddPortfolioFragment addPortfolioFragment5 = this;
        LifecycleOwner lifecycleOwner5 = addPortfolioFragment5.getViewLifecycleOwner();
        ErrorEventObserver errorEventObserver = new ErrorEventObserver(this);
        ObserverWrapper observerWrapper4 = new ObserverWrapper(errorEventObserver);
        liveData5.observe(lifecycleOwner5, observerWrapper4);


        LiveData liveData6 = this.getPortfolioViewModel().loadingState;
        AddPortfolioFragment addPortfolioFragment6 = this;
        LifecycleOwner lifecycleOwner6 = addPortfolioFragment6.getViewLifecycleOwner();
        LoadingStateObserver loadingStateObserver = new LoadingStateObserver(this);
        ObserverWrapper observerWrapper5 = new ObserverWrapper(loadingStateObserver);
        liveData6.observe(lifecycleOwner6, observerWrapper5);


        EventLiveData liveData7 = this.getPortfolioViewModel().toastEvents;
        AddPortfolioFragment addPortfolioFragment7 = this;
        LifecycleOwner lifecycleOwner7 = addPortfolioFragment7.getViewLifecycleOwner();
        ToastObserver toastObserver = new ToastObserver(this);
        ObserverWrapper observerWrapper6 = new ObserverWrapper(toastObserver);
        liveData7.observe(lifecycleOwner7, observerWrapper6);
    }

    /**
     * A null address does nothing, while an empty string still reaches connect along with the
     * chosen selection type.
     */
    public final void connectWallet(PortfolioSelectionType selectionType) {
        FragmentAddPortfolioBinding fragmentAddPortfolioBinding = binding;
        if (fragmentAddPortfolioBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        DalmeTixInputField dalmeTixInputField = fragmentAddPortfolioBinding.dalmeTixField;
        String address = dalmeTixInputField.getAddress();
        if (address != null) {
            getPortfolioViewModel().connect(address, selectionType);
        }
    }

    public static final class FragmentFactory {
        /**
         * A null page or source is stored as a null entry and reads back as null. onViewCreated
         * then leaves page null and uses "main_page" as the source.
         */
        public final AddPortfolioFragment newInstance( String page,  String source) {
            AddPortfolioFragment addPortfolioFragment = new AddPortfolioFragment();
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_KEY_PAGE, page);
            bundle.putString(EXTRA_KEY_SOURCE, source);
            addPortfolioFragment.setArguments(bundle);
            return addPortfolioFragment;
        }
    }
}
