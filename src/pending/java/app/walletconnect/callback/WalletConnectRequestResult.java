package app.walletconnect.callback;

import base.Unit;

import continuation.Continuation2;

import intrinsics.CoroutineSingletons;

import continuations.SuspendLambda;

import android.content.Intent;

import functions.Function2;

import bus.ResultBus;

import com.fenmetix.crypto.portfolio.connection.wallet_connect.activity.WalletConnectRequestActivity;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that posts the request outcome on the default result bus. It never suspends.
 */
public final class WalletConnectRequestResult extends SuspendLambda implements Function2 {
    public final String $errorMessage;
    public final WalletConnectRequestActivity $activity;

    public WalletConnectRequestResult(WalletConnectRequestActivity walletConnectRequestActivity, String str, Continuation2 continuation2) {
        super(2, continuation2);
        this.$activity = walletConnectRequestActivity;
        this.$errorMessage = str;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new WalletConnectRequestResult(this.$activity, this.$errorMessage, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((WalletConnectRequestResult) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.google.android.play.core.appupdate.b_2.S(obj);
        // Copies the package name and connection URL from the starting intent so receivers can
        // match the result. getStringExtra returns null for absent extras, and such nulls are
        // posted as they are.
        ResultBus.getDefault().post(new Intent().putExtra("extra_package_name", this.$activity.getIntent().getStringExtra("extra_package_name")).putExtra("extra_wc_url", this.$activity.getIntent().getStringExtra("extra_wc_url")).putExtra("extra_wc_error", this.$errorMessage));
        return Unit.INSTANCE;
    }
}
