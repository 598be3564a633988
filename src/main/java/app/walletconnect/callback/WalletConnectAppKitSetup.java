/*
 * Coroutine body that sets the given activity's Compose content to a WalletConnectAppKitContent
 * wrapped as a composable lambda. create builds a fresh copy bound to a new continuation, invoke
 * runs create and then invokeSuspend, and invokeSuspend completes in one step with no suspension
 * point. AppKitViewModel launches it on the main dispatcher, which is where setContent has to be
 * called.
 */
package app.walletconnect.callback;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import androidx.activity.compose.ComponentActivityKt;

import com.fenmetix.crypto.portfolio.connection.wallet_connect.activity.WalletConnectAppKitActivity;

import kotlinx.coroutines.CoroutineScope;

public final class WalletConnectAppKitSetup extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WalletConnectAppKitActivity $activity;

    public WalletConnectAppKitSetup(WalletConnectAppKitActivity walletConnectAppKitActivity, Continuation continuation2) {
        super(2, continuation2);
        this.$activity = walletConnectAppKitActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new WalletConnectAppKitSetup(this.$activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is only cast; the body never reads it.
        return ((WalletConnectAppKitSetup) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the failure carried by the resume value, if any, before the activity is
        // touched.
        kotlin.ResultKt.throwOnFailure(obj);
        // Null is passed as the parent composition context, and each invocation installs a new
        // content lambda for the same activity.
        ComponentActivityKt.setContent(this.$activity, null, (Function2) ComposableLambdaKt.composableLambdaInstance(1305725529, true, new WalletConnectAppKitContent(this.$activity)));
        return Unit.INSTANCE;
    }
}
