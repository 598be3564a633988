/*
 * Coroutine body that posts a request outcome to the default EventBus as an Intent carrying the
 * package name and URL copied from the activity's launch intent, plus an error message. create
 * copies the activity and message into a new instance for each continuation; invoke runs create
 * and then invokeSuspend, which completes without suspending.
 */
package app.walletconnect.callback;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import android.content.Intent;

import kotlin.jvm.functions.Function2;

import org.greenrobot.eventbus.EventBus;

import com.fenmetix.crypto.portfolio.connection.wallet_connect.activity.WalletConnectRequestActivity;

import kotlinx.coroutines.CoroutineScope;

public final class WalletConnectRequestResult extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $errorMessage;
    public final WalletConnectRequestActivity $activity;

    public WalletConnectRequestResult(WalletConnectRequestActivity walletConnectRequestActivity, String str, Continuation continuation2) {
        super(2, continuation2);
        this.$activity = walletConnectRequestActivity;
        this.$errorMessage = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new WalletConnectRequestResult(this.$activity, this.$errorMessage, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((WalletConnectRequestResult) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // Extras absent from the launch intent are copied as null, and the message may itself be
        // null; subscribers for Intent events receive this new Intent rather than the activity.
        EventBus.getDefault().post(new Intent().putExtra("extra_package_name", this.$activity.getIntent().getStringExtra("extra_package_name")).putExtra("extra_wc_url", this.$activity.getIntent().getStringExtra("extra_wc_url")).putExtra("extra_wc_error", this.$errorMessage));
        return Unit.INSTANCE;
    }
}
