/*
 * Inflates the protocols layout and binds its empty-state view and protocol recycler view into an
 * r25. If either view is not found, it throws with that view's resource name. A single shared
 * instance serves as the inflater that DefiFragment hands to its base class.
 */
package com.fenmetix.crypto.portfolio.defi;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.empty_view.EmptyStateView;
import com.fenmetix.crypto.portfolio.R;
import com.walletconnect.e10;
import com.walletconnect.q55;
import com.walletconnect.r25;
import com.walletconnect.vl6;
import com.walletconnect.z65;

/* Inflates the protocols layout into its view binding. */
public final class ViewBindingInflater extends z65 implements q55<LayoutInflater, r25> {
	/**
	 * Shared instance that DefiFragment passes to its base-class constructor.
	 */
	public static final ViewBindingInflater INSTANCE = new ViewBindingInflater();

	public ViewBindingInflater() {
		// Describes r25's inflate method as the single-argument reference this object stands for.
		super(1, r25.class, "inflate", "inflate(Landroid/view/LayoutInflater;)Lcom/fenmetix/crypto/databinding/FragmentProtocolsBinding;", 0);
	}

	@Override
	public final r25 invoke(LayoutInflater layoutInflater) {
		LayoutInflater layoutInflater2 = layoutInflater;
		vl6.i(layoutInflater2, "p0");
		// Inflates with no parent and without attaching, leaving the caller to place the root
		// view.
		View inflate = layoutInflater2.inflate(R.layout.fragment_protocols, null, false);
		// i tracks the id currently being looked up, so the error below names whichever view was
		// missing. For example, if the empty-state view is found but the recycler is not, i holds
		// rv_protocols_defi when the exception is thrown.
		int i = R.id.container_empty_defi_protocols;
		EmptyStateView emptyStateView = (EmptyStateView) e10.L(inflate, R.id.container_empty_defi_protocols);
		if (emptyStateView != null) {
			i = R.id.rv_protocols_defi;
			RecyclerView recyclerView = (RecyclerView) e10.L(inflate, R.id.rv_protocols_defi);
			if (recyclerView != null) {
				// Succeeds only when both child views exist, and it expects the layout root to be
				// a ConstraintLayout.
				return new r25((ConstraintLayout) inflate, emptyStateView, recyclerView);
			}
		}
		String resourceName = inflate.getResources().getResourceName(i);
		// Reached when either lookup returned null; the message carries the resource name of the
		// missing view.
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
