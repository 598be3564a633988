package app.walletconnect.callback;

import base.Unit;

import continuation.Continuation2;

import intrinsics.CoroutineSingletons;

import continuations.SuspendLambda;

import functions.Function2;

import composable.ComposableLambdaImpl;

import activitycompose.ActivityContent;

import com.fenmetix.crypto.portfolio.connection.wallet_connect.activity.WalletConnectAppKitActivity;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that sets the compose content on the activity. It never suspends, so it finishes
 * in one call.
 */
public final class WalletConnectAppKitSetup extends SuspendLambda implements Function2 {
    public final WalletConnectAppKitActivity $activity;

    public WalletConnectAppKitSetup(WalletConnectAppKitActivity walletConnectAppKitActivity, Continuation2 continuation2) {
        super(2, continuation2);
        this.$activity = walletConnectAppKitActivity;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        // Each call builds a fresh instance, so every launch gets its own continuation state.
        return new WalletConnectAppKitSetup(this.$activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((WalletConnectAppKitSetup) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.google.android.play.core.appupdate.b_2.S(obj);
        // Wraps the content lambda under a fixed numeric key before handing it to the activity.
        ActivityContent.setContent(this.$activity, new ComposableLambdaImpl(new WalletConnectAppKitContent(this.$activity), 1305725529, true));
        return Unit.INSTANCE;
    }
}
