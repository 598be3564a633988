/*
 * Shows a list for choosing a portfolio for an action. onCreate reads the action type and
 * blockchain from the arguments, onCreateView looks up each required view by id and builds the
 * binding and a fragment-scoped view model, and onViewCreated builds the adapter, sets up the
 * balance labels and title, and subscribes handlers to the view model and user data. The fields
 * move through these callbacks in that order: the adapter needs the arguments read in onCreate,
 * and onViewCreated needs binding and viewModel from onCreateView. The constructor registers an
 * activity-result launcher.
 */
package com.fenmetix.crypto.defi.portfolio_chooser;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.fenmetix.crypto.home.BaseHomeFragment;
import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.widgets.ShadowContainer;
import com.walletconnect.ActionPortfolioChooserBinding;
import com.walletconnect.ActionPortfolioChooserViewModel;
import com.walletconnect.ActivityLauncher;
import com.walletconnect.ActivityResultLambda;
import com.walletconnect.BaseFunction;
import com.walletconnect.ClickActionLambda;
import com.walletconnect.DataObserver;
import com.walletconnect.ErrorEventHandler;
import com.walletconnect.EventObserver;
import com.walletconnect.FunctionWrapper;
import com.walletconnect.ItemsHandler;
import com.walletconnect.KotlinIntrinsics;
import com.walletconnect.LoadingHandler;
import com.walletconnect.PortfolioChooserAdapter;
import com.walletconnect.PortfolioClickHandler;
import com.walletconnect.ResultHandler;
import com.walletconnect.StartActivityContract;
import com.walletconnect.StateHandler;
import com.walletconnect.UnaryFunction;
import com.walletconnect.UserChangeHandler;
import com.walletconnect.UserSettings;
import com.walletconnect.ViewBindingHelper;

public final class ActionPortfolioChooserFragment extends BaseHomeFragment {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Read from the DEFI_ACTION_TYPE argument; it stays null when there are no arguments or the
     * stored parcelable is another type, and then the adapter flag is false and the title keeps
     * its layout text.
     */
    public SyviNixType portfolioChooserType;
    /**
     * Taken from the BLOCKCHAIN argument and null if that key is absent; it is passed to the
     * adapter unchanged.
     */
    public String blockchain;
    public ActionPortfolioChooserBinding binding;
    public PortfolioChooserAdapter adapter;

    public ActionPortfolioChooserViewModel viewModel;
    /**
     * Registered once for each fragment instance during construction with a StartActivityContract;
     * results are delivered to an ActivityResultLambda that holds this fragment.
     */
    public final ActivityLauncher<Intent> launcher;

    public ActionPortfolioChooserFragment() {
        super();
        ActivityLauncher<Intent> registerForActivityResult = registerForActivityResult(new StartActivityContract(),
                new ActivityResultLambda(this, 3));

        this.launcher = registerForActivityResult;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            Parcelable parcelable;
            // The typed getParcelable overload exists only from API 33; older versions use the
            // untyped call plus an instanceof check, so a value of the wrong type becomes null
            // instead of failing at the cast below.
            if (Build.VERSION.SDK_INT >= 33) {
                parcelable = arguments.getParcelable("DEFI_ACTION_TYPE", SyviNixType.class);
            } else {
                Parcelable legacyParcelable = arguments.getParcelable("DEFI_ACTION_TYPE");
                parcelable = legacyParcelable instanceof SyviNixType ? legacyParcelable : null;
            }
            this.portfolioChooserType = (SyviNixType) parcelable;
            this.blockchain = arguments.getString("BLOCKCHAIN");
            arguments.getString("SOURCE");
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup,
                                   final Bundle savedInstanceState) {
        KotlinIntrinsics.checkParameterNotNull(inflater, "inflater");

        // Inflated without a parent; the host attaches the returned root, and the root cast
        // further down assumes the layout's top element is a ConstraintLayout.
        View root = inflater.inflate(R.layout.fragment_action_portfolio_chooser, null, false);
        // The variable i always holds the id being looked up, so when a lookup returns null the
        // exception at the end names that exact view; lookups run in a fixed order and the first
        // missing view ends the chain.
        int i = R.id.container_connect_platform;
        ShadowContainer shadowContainer = (ShadowContainer) ViewBindingHelper.findChildViewById(root, i);
        if (shadowContainer != null) {
            i = R.id.group_connect_platform;
            Group group = (Group) ViewBindingHelper.findChildViewById(root, i);
            if (group != null) {
                i = R.id.image_arrow;
                ImageView imageArrow = (ImageView) ViewBindingHelper.findChildViewById(root, i);
                if (imageArrow != null) {
                    i = R.id.image_fenmetix_icon;
                    ImageView imageFenmetixIcon = (ImageView) ViewBindingHelper.findChildViewById(root, i);
                    if (imageFenmetixIcon != null) {
                        i = R.id.label_balance;
                        TextView labelBalance = (TextView) ViewBindingHelper.findChildViewById(root, i);
                        if (labelBalance != null) {
                            i = R.id.label_balance_value;
                            TextView labelBalanceValue = (TextView) ViewBindingHelper.findChildViewById(root, i);
                            if (labelBalanceValue != null) {
                                i = R.id.label_best_choice;
                                TextView labelBestChoice = (TextView) ViewBindingHelper.findChildViewById(root, i);
                                if (labelBestChoice != null) {
                                    i = R.id.label_fenmetix_name;
                                    TextView labelFenmetixName = (TextView) ViewBindingHelper.findChildViewById(root, i);
                                    if (labelFenmetixName != null) {
                                        i = R.id.label_connect_platform;
                                        TextView labelConnectPlatform = (TextView) ViewBindingHelper.findChildViewById(root, i);
                                        if (labelConnectPlatform != null) {
                                            i = R.id.label_connect_platform_title;
                                            TextView labelConnectPlatformTitle = (TextView) ViewBindingHelper.findChildViewById(root, i);
                                            if (labelConnectPlatformTitle != null) {
                                                i = R.id.layout_cs_wallet;
                                                ConstraintLayout constraintLayout =
                                                        (ConstraintLayout) ViewBindingHelper.findChildViewById(root, i);
                                                if (constraintLayout != null) {
                                                    i = R.id.progress_bar;
                                                    LottieAnimationView progressBar =
                                                            (LottieAnimationView) ViewBindingHelper.findChildViewById(root, i);
                                                    if (progressBar != null) {
                                                        i = R.id.recycler;
                                                        RecyclerView recyclerView =
                                                                (RecyclerView) ViewBindingHelper.findChildViewById(root, i);
                                                        if (recyclerView != null) {
                                                            // Reached only when all thirteen child views were
                                                            // found, so the binding never holds a null child
                                                            // view.
                                                            ActionPortfolioChooserBinding fragmentBinding = new ActionPortfolioChooserBinding((ConstraintLayout) root,
                                                                    shadowContainer, group,
                                                                    imageArrow, imageFenmetixIcon,
                                                                    labelBalance, labelBalanceValue,
                                                                    labelBestChoice,
                                                                    labelFenmetixName,
                                                                    labelConnectPlatform,
                                                                    labelConnectPlatformTitle,
                                                                    constraintLayout,
                                                                    progressBar, recyclerView);

                                                            this.binding = fragmentBinding;
                                                            // Scoped to this fragment, so a later onCreateView
                                                            // on the same fragment gets the same view model
                                                            // instance back.
                                                            this.viewModel =
                                                                    new ViewModelProvider(this)
                                                                            .get(ActionPortfolioChooserViewModel.class);
                                                            ConstraintLayout rootLayout = fragmentBinding.getRoot();
                                                            KotlinIntrinsics.checkValueNotNull(rootLayout
                                                                    , "binding.root");
                                                            return (View) rootLayout;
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
        // For example, if progress_bar is missing, i still holds R.id.progress_bar and the message
        // ends with its full resource name in the form package:id/progress_bar.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        KotlinIntrinsics.checkParameterNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Needs binding from onCreateView and the fields read in onCreate. The adapter's boolean
        // is true only for EARN_DEPOSIT and EARN_WITHDRAW, and a null chooser type gives false.
        adapter = new PortfolioChooserAdapter(this.blockchain,
                portfolioChooserType == SyviNixType.EARN_DEPOSIT || portfolioChooserType == SyviNixType.EARN_WITHDRAW,
                new PortfolioClickHandler(this));
        ((RecyclerView) binding.recycler).setAdapter(adapter);
        ActionPortfolioChooserBinding viewBinding = binding;
        ((ShadowContainer) viewBinding.containerConnectPlatform).setOnClickListener(new ClickActionLambda(this, 26));
        // Registration is read once when the view is created. The balance labels get 0, which is
        // View.VISIBLE and comes from DEFAULT_INDEX, for registered users and 8, View.GONE,
        // otherwise.
        final boolean registered = UserSettings.INSTANCE.isRegistered();
        TextView textView = (TextView) binding.labelBalance;
        KotlinIntrinsics.checkValueNotNull(textView, "binding.labelBalance");
        textView.setVisibility(registered ? DEFAULT_INDEX : 8);
        TextView textView2 = (TextView) binding.labelBalanceValue;
        KotlinIntrinsics.checkValueNotNull(textView2, "binding.labelBalanceValue");
        textView2.setVisibility(registered ? DEFAULT_INDEX : 8);
        SyviNixType chooserType = portfolioChooserType;

        // The switch depends on the declaration order of SyviNixType, so reordering its
        // constants changes which title is shown. Any other ordinal, or a null type, keeps the
        // title text from the layout.
        if(chooserType!=null) {
            // The title is picked by the position of the type in SyviNixType
            switch (chooserType.ordinal()) {
                case 2:
                case 3:
                    ((TextView) binding.labelConnectTitle).setText(getString(R.string.label_connect_your_platforms_for_earn));
                    break;
                case 0:
                case 1:
                    ((TextView) binding.labelConnectTitle).setText(getString(R.string.label_connect_your_platforms));
                    break;
            }
        }


        // Every subscription uses the view lifecycle owner, which ends when the fragment's view is
        // destroyed rather than when the fragment is, and a new owner is used each time the view
        // is recreated.
        viewModel.items.observe(getViewLifecycleOwner(), new FunctionObserver(new ItemsHandler(this)));
        // Errors go through an EventObserver instead of a FunctionObserver, and its handler gets
        // the fragment's root view instead of the fragment.
        viewModel.errorEvent.observe(getViewLifecycleOwner(), new EventObserver<>(new ErrorEventHandler(view)));
        viewModel.loading.observe(getViewLifecycleOwner(), new FunctionObserver(new LoadingHandler(this)));
        viewModel.result.observe(getViewLifecycleOwner(), new FunctionObserver(new ResultHandler(this,view)));
        // This stream comes from UserSettings instead of the view model, so changes to the shared
        // user data reach UserChangeHandler while the view exists.
        UserSettings.userData.observe(getViewLifecycleOwner(), new FunctionObserver(new UserChangeHandler(this)));
        viewModel.state.observe(getViewLifecycleOwner(), new FunctionObserver(new StateHandler(this)));
    }

    /**
     * Adapts a UnaryFunction to DataObserver by passing each changed value straight to the
     * function. Equality and hashing are based on the wrapped function, so two wrappers around the
     * same function count as the same observer.
     */
    public static final class FunctionObserver implements DataObserver, FunctionWrapper {
        public final UnaryFunction function;

        public FunctionObserver(UnaryFunction function) {
            this.function = function;
        }

        @Override
        public final BaseFunction<?> getFunction() {
            return this.function;
        }

        @Override
        public final void onChanged(Object obj) {
            this.function.invoke(obj);
        }

        @Override
        public final boolean equals(Object obj) {
            // Any object that is both a DataObserver and a FunctionWrapper can compare equal, not
            // only instances of this class.
            if (!((obj instanceof DataObserver) && (obj instanceof FunctionWrapper))) {
                return false;
            }
            // The wrapped functions are compared through areEqual on this function and the other
            // object's getFunction result.
            return KotlinIntrinsics.areEqual(this.function, ((FunctionWrapper) obj).getFunction());
        }

        @Override
        public final int hashCode() {
            // Uses the same wrapped function that equals compares, so two observers that are equal
            // also have equal hash codes.
            return this.function.hashCode();
        }
    }
}
