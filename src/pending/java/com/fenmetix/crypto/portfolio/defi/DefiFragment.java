/*
 * Shows a list of DeFi protocols in a recycler view, backed by a DefiViewModel that onCreate
 * fetches and every later method needs. Callers configure the fragment through its arguments
 * bundle. d stores a portfolio id and, if the fragment is not yet added, a flag asking for an
 * initial load. readArguments copies the id, that flag and a page type from the bundle into the
 * view model. onViewCreated attaches the adapter, observes the view model's live data and the
 * currency setting, and loads once if the flag is set; b re-reads the bundle and reloads on
 * demand.
 */
package com.fenmetix.crypto.portfolio.defi;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.models.UserSettings;
import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.portfolio.defi.model.ProtocolsPageType;
import com.fenmetix.crypto.portfolio.defi.viewmodel.DefiViewModel;
import com.walletconnect.b97;
import com.walletconnect.cx4;
import com.walletconnect.dd7;
import com.walletconnect.exa;
import com.walletconnect.f7d;
import com.walletconnect.fxa;
import com.walletconnect.i44;
import com.walletconnect.n63;
import com.walletconnect.o55;
import com.walletconnect.o63;
import com.walletconnect.p63;
import com.walletconnect.q63;
import com.walletconnect.r25;
import com.walletconnect.r63;
import com.walletconnect.tk4;
import com.walletconnect.vl6;

import java.util.Objects;

public final class DefiFragment extends Hilt_DefiFragment<r25> implements cx4<exa> {

	public static final int DEFAULT_VALUE = 0;

	/**
	 * Holds the protocols adapter; onViewCreated reads it with getValue, and the initializer in
	 * the constructor builds it.
	 */
	public final f7d adapter$delegate;

	public boolean hasBoundInitialData;

	public DefiViewModel viewModel;

	public DefiFragment() {
		// Passes the base class the shared inflater that builds this fragment's r25 binding.
		super(ViewBindingInflater.INSTANCE);
		// Creates the protocols adapter on first access.
		final class AdapterInitializer extends b97 implements o55 {
			public AdapterInitializer() {
				super(0);
			}

			@Override
			public final Object invoke() {
				DefiFragment fragment = DefiFragment.this;
				tk4 callback = new tk4(fragment, 8);
				return new fxa(callback);
			}
		}
		this.adapter$delegate = (f7d) dd7.a(new AdapterInitializer());
	}

	/**
	 * Must run after onCreate has set viewModel, or the guard below fails. With no arguments
	 * bundle, portfolioId becomes null, bindInitialData becomes false and the page type becomes
	 * Portfolio.
	 */
	public final void readArguments() {
		DefiViewModel defiViewModel = viewModel;
		// Each guard like this stops here instead of using a view model that was never set.
		if (defiViewModel == null) {
			vl6.r("viewModel");
			throw null;
		}
		Bundle arguments = getArguments();
		defiViewModel.portfolioId = arguments != null ? arguments.getString("portfolio_id") : null;
		DefiViewModel defiViewModel3 = viewModel;
		if (defiViewModel3 == null) {
			vl6.r("viewModel");
			throw null;
		}
		Bundle arguments2 = getArguments();
		defiViewModel3.bindInitialData = arguments2 != null ? arguments2.getBoolean("extra_key_bind_initial_data", false) : false;
		DefiViewModel defiViewModel4 = viewModel;
		if (defiViewModel4 == null) {
			vl6.r("viewModel");
			throw null;
		}
		Bundle arguments3 = getArguments();
		ProtocolsPageType protocolsPageType = null;
		if (arguments3 != null) {
			Parcelable obj;
			// From API 33 the typed getParcelable is used. Older versions read the untyped value
			// and keep it only if it is a ProtocolsPageType, so a value of any other type falls
			// back to the Portfolio default.
			int i = Build.VERSION.SDK_INT;
			if (i >= 33) {
				obj = arguments3.getParcelable("extra_protocols_page_type", ProtocolsPageType.class);
			} else {
				Parcelable param = arguments3.getParcelable("extra_protocols_page_type");
				obj = param instanceof ProtocolsPageType ? param : null;
			}
			protocolsPageType = (ProtocolsPageType) obj;
		}
		if (protocolsPageType == null) {
			protocolsPageType = ProtocolsPageType.Portfolio;
		}
		Objects.requireNonNull(defiViewModel4);
		// The fallback above ensures this non-null check cannot fail.
		vl6.i(protocolsPageType, "<set-?>");
		defiViewModel4.protocolsPageType = protocolsPageType;
	}

	@Override
	public final int getTitleRes() {
		return R.string.label_defi;
	}

	@Override
	public final void d(exa portfolio) {
		if (!isAdded()) {
			Bundle arguments = getArguments();
			if (arguments != null) {
				arguments.putBoolean("extra_key_bind_initial_data", true);
			}
		}

		if (portfolio != null) {
			Bundle arguments2 = getArguments();
			if (arguments2 != null) {
				arguments2.putString("portfolio_id", portfolio.a);
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view model is created here, before onViewCreated or b can call readArguments.
		viewModel = new ViewModelProvider(this).get(DefiViewModel.class);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		vl6.i(view, "view");
		super.onViewCreated(view, savedInstanceState);
		// Arguments are read first so the view model holds the current id, flag and page type
		// before observers attach and before any load starts.
		readArguments();
		((r25) this.binding).c.setAdapter((fxa) this.adapter$delegate.getValue());
		DefiViewModel defiViewModel = viewModel;
		if (defiViewModel == null) {
			vl6.r("viewModel");
			throw null;
		}
		// Observers are tied to the view lifecycle, so they stop when the view is destroyed and
		// are added again on the next onViewCreated.
		UserSettings.getCurrencyLiveData().observe(getViewLifecycleOwner(), new LiveDataObserver(new n63(this)));
		DefiViewModel defiViewModel2 = viewModel;
		if (defiViewModel2 == null) {
			vl6.r("viewModel");
			throw null;
		}
		defiViewModel2.protocolsLiveData.observe(getViewLifecycleOwner(), new LiveDataObserver(new o63(this)));
		DefiViewModel defiViewModel3 = viewModel;
		if (defiViewModel3 == null) {
			vl6.r("viewModel");
			throw null;
		}
		defiViewModel3.d_3.observe(getViewLifecycleOwner(), new LiveDataObserver(new p63(this)));
		DefiViewModel defiViewModel4 = viewModel;
		if (defiViewModel4 == null) {
			vl6.r("viewModel");
			throw null;
		}
		defiViewModel4.b_4.observe(getViewLifecycleOwner(), new i44<>(new q63(this)));
		DefiViewModel defiViewModel5 = viewModel;
		if (defiViewModel5 == null) {
			vl6.r("viewModel");
			throw null;
		}
		defiViewModel5.stateLiveData.observe(getViewLifecycleOwner(), new LiveDataObserver(new r63(this)));
		DefiViewModel defiViewModel6 = viewModel;
		if (defiViewModel6 == null) {
			vl6.r("viewModel");
			throw null;
		}
		// Loads only when d marked the arguments before the fragment was added; otherwise loading
		// waits for a call to b.
		if (defiViewModel6.bindInitialData) {
			defiViewModel6.loadData();
		}
	}

	@Override
	public final void b() {
		if (isAdded()) {
			Bundle arguments = getArguments();
			String string$default = arguments != null ? arguments.getString("portfolio_id") : null;
			DefiViewModel defiViewModel = viewModel;
			if (defiViewModel == null) {
				vl6.r("viewModel");
				throw null;
			}
			// Marks the portfolio as changed when the id in the arguments differs from the loaded one.
			String str = defiViewModel.portfolioId;
			// Example: a loaded id "a" and an argument id "b" give true; a loaded null and an
			// argument "b" also give true, through the first clause.
			defiViewModel.portfolioChanged = ((str == null && string$default != null) || !vl6.d(str, string$default));
			readArguments();
			DefiViewModel defiViewModel2 = viewModel;
			if (defiViewModel2 == null) {
				vl6.r("viewModel");
				throw null;
			}
			// Reloads on every call while the fragment is added, whether or not the portfolio
			// changed.
			defiViewModel2.loadData();
		}
	}
}
