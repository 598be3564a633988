/*
 * Adapts a single-argument function into a LiveData observer; equality and hash code follow the
 * wrapped function.
 */
package com.fenmetix.crypto.portfolio.defi;

import com.walletconnect.h65;
import com.walletconnect.p65;
import com.walletconnect.q55;
import com.walletconnect.vl6;
import com.walletconnect.yg9;

/* Forwards each observed value to the wrapped function. */
public final class LiveDataObserver implements yg9, p65 {
	/**
	 * Called with each value passed to b.
	 */
	public final q55 function;

	public LiveDataObserver(q55 function) {
		this.function = function;
	}

	@Override
	public final void b(Object obj) {
		this.function.invoke(obj);
	}

	@Override
	public final boolean equals(Object obj) {
		// Any object that implements both interfaces is compared through a(). Two observers
		// wrapping the same function are therefore equal, which matches hashCode.
		if (((obj instanceof yg9) && (obj instanceof p65)) && (obj instanceof yg9) && (obj instanceof p65)) {
			return vl6.d(a(), ((p65) obj).a());
		}
		return false;
	}

	@Override
	public final h65<?> a() {
		return this.function;
	}

	@Override
	public final int hashCode() {
		// Delegates to the function, so it stays consistent with equals.
		return this.function.hashCode();
	}
}
