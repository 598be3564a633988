/*
 * Coroutine body that hands a script string to a TonWebView's walletConnectedListener. create
 * makes a fresh copy bound to a new continuation. invoke builds such a copy and runs invokeSuspend
 * at once, then returns Unit. invokeSuspend first rethrows any failure carried in result. It then
 * calls the listener only if one is set, so a null listener makes the run a no-op. It never
 * suspends.
 */
package app.portfolio8;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import com.fenmetix.crypto.portfolio.connection.ton_connect.TonWebView;

import kotlinx.coroutines.CoroutineScope;

public final class TonScriptInvoker extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TonWebView view;
    public final String script;

    public TonScriptInvoker(TonWebView view, String script, Continuation continuation) {
        super(2, continuation);
        this.view = view;
        this.script = script;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new TonScriptInvoker(view, script, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        TonScriptInvoker invoker = (TonScriptInvoker) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        invoker.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        Function1 listener = view.walletConnectedListener;
        if (listener != null) {
            listener.invoke(script);
        }
        return Unit.INSTANCE;
    }
}
