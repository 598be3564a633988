/*
 * Coroutine body with three modes that share three untyped fields, whose meaning depends on mode.
 * Mode 0 sets a typeface on a StyledTextView and then runs a callback. Mode 1 builds a message
 * about a failed data request, with the error and its HTTP status, and passes it to the
 * NetworkManager's error callback if one is set. Mode 2 assigns the typeface to the current entry
 * of a ReelsDataManager's data state, when there is one, and then runs a callback. create and
 * invoke each build a fresh instance with the same fields and mode; invoke then runs it at once,
 * and each branch ends by returning Unit.
 */
package peltedor.fonts;

import peltedor.tasks.SwitchLambda;

import volley.NetworkError;

import base.Unit;

import requests.DataRequest;

import coroutines.Continuation;

import intrinsics.CoroutineSingletons;

import continuations.SuspendLambda;

import reels.ErrorCallback;
import reels.ReelsDataCallback;
import reels.ReelsDataManager;

import android.graphics.Typeface;

import functions.Function0;
import functions.Function2;

import com.fentavio.peltedor.data.b1_2;
import com.fentavio.peltedor.data.f0_2;

import kotlinx.coroutines.CoroutineScope;

import network.NetworkManager;
import network.PeltedorDataRequest;

import viewModel.CurrencyConverter;

import responses.NetworkResponse;

public final class TypefaceLoadAction extends SuspendLambda implements Function2 {
    /**
     * The meaning of these three fields depends on mode: a StyledTextView, Typeface and callback
     * for 0; a DataRequest, NetworkError and NetworkManager for 1; a ReelsDataManager, Typeface
     * and callback otherwise. A mismatch fails at the casts.
     */
    public final Object $callback;
    public final Object $fontFamilyTypeface;
    public final Object $view;
    /**
     * 0 and 1 select their own branches; any other value takes the mode 2 branch in every method.
     */
    public final int mode;

    public TypefaceLoadAction(Object view, Object fontFamilyTypeface, Object callback, Continuation completion, int mode) {
        // Arity 2 matches invoke's two arguments, a scope and a continuation.
        super(2, completion);
        this.mode = mode;
        this.$view = view;
        this.$fontFamilyTypeface = fontFamilyTypeface;
        this.$callback = callback;
    }

    @Override // continuations.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        // Builds a copy with the same fields and mode, bound to the given continuation; the obj
        // argument is not used.
        switch (this.mode) {
            case 0:
                StyledTextView styledTextView = (StyledTextView) this.$view;
                Typeface typeface = (Typeface) this.$fontFamilyTypeface;
                SwitchLambda switchLambda = (SwitchLambda) this.$callback;
                return new TypefaceLoadAction(styledTextView, typeface, (Function0) switchLambda, continuation, 0);
            case 1:
                DataRequest request = (DataRequest) this.$view;
                NetworkError networkError = (NetworkError) this.$fontFamilyTypeface;
                NetworkManager networkManager = (NetworkManager) this.$callback;
                return new TypefaceLoadAction(request, networkError, networkManager, continuation, 1);
            default:
                ReelsDataManager reelsDataManager = (ReelsDataManager) this.$view;
                Typeface typeface2 = (Typeface) this.$fontFamilyTypeface;
                ReelsDataCallback reelsDataCallback = (ReelsDataCallback) this.$callback;
                return new TypefaceLoadAction(reelsDataManager, typeface2, (Function0) reelsDataCallback, continuation, 2);
        }
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int mode = this.mode;
        // The scope is cast but never read, so a non-scope argument still fails here.
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (mode) {
            case 0:
                StyledTextView styledTextView = (StyledTextView) this.$view;
                Typeface typeface = (Typeface) this.$fontFamilyTypeface;
                SwitchLambda switchLambda = (SwitchLambda) this.$callback;
                TypefaceLoadAction typefaceLoadAction = new TypefaceLoadAction(styledTextView, typeface, (Function0) switchLambda, continuation, 0);
                Unit unit = Unit.INSTANCE;
                // The copy's result is discarded; no branch suspends, so its work is done before
                // Unit is returned.
                typefaceLoadAction.invokeSuspend(unit);
                return unit;
            case 1:
                DataRequest request = (DataRequest) this.$view;
                NetworkError networkError = (NetworkError) this.$fontFamilyTypeface;
                NetworkManager networkManager = (NetworkManager) this.$callback;
                TypefaceLoadAction typefaceLoadAction2 = new TypefaceLoadAction(request, networkError, networkManager, continuation, 1);
                Unit unit2 = Unit.INSTANCE;
                typefaceLoadAction2.invokeSuspend(unit2);
                return unit2;
            default:
                ReelsDataManager reelsDataManager = (ReelsDataManager) this.$view;
                Typeface typeface2 = (Typeface) this.$fontFamilyTypeface;
                ReelsDataCallback reelsDataCallback = (ReelsDataCallback) this.$callback;
                TypefaceLoadAction typefaceLoadAction3 = new TypefaceLoadAction(reelsDataManager, typeface2, (Function0) reelsDataCallback, continuation, 2);
                Unit unit3 = Unit.INSTANCE;
                typefaceLoadAction3.invokeSuspend(unit3);
                return unit3;
        }
    }

    @Override // continuations.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        // Only mode 2 uses entry; it stays null unless the data state holds an item.
        b1_2 entry = null;
        switch (this.mode) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                com.google.android.play.core.appupdate.b_2.S(obj);
                ((StyledTextView) this.$view).setTypeface((Typeface) this.$fontFamilyTypeface);
                ((Function0) this.$callback).invoke();
                // The callback has already run after setTypeface, so it sees the new typeface
                // applied.
                return Unit.INSTANCE;
            case 1:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                com.google.android.play.core.appupdate.b_2.S(obj);
                // A PeltedorDataRequest is logged as peltedor data; any other DataRequest is logged
                // as product fallback.
                StringBuilder builder = CurrencyConverter.concat("API data load failed for ", ((DataRequest) this.$view) instanceof PeltedorDataRequest ? "peltedor data" : "product fallback", ": ");
                NetworkError networkError = (NetworkError) this.$fontFamilyTypeface;
                // After the prefix from concat come the error's string form, a colon and the
                // status code, as in "...: <error>:500", or ":null" when the error carries no
                // response.
                builder.append(networkError);
                builder.append(':');
                NetworkResponse networkResponse = networkError.networkResponse;
                builder.append(networkResponse != null ? new Integer(networkResponse.statusCode) : null);
                String string = builder.toString();
                // Without an error callback the message is built and then dropped.
                ErrorCallback errorCallback = ((NetworkManager) this.$callback).errorCallback;
                if (errorCallback != null) {
                    errorCallback.invoke(string);
                }
                return Unit.INSTANCE;
            default:
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                com.google.android.play.core.appupdate.b_2.S(obj);
                // The current value is read once; a null item or a null e skips the assignment.
                f0_2 dataItem = (f0_2) ((ReelsDataManager) this.$view).dataState.getValue();
                if (dataItem != null) {
                    entry = dataItem.e;
                }
                // The callback below runs whether or not the typeface was stored.
                if (entry != null) {
                    entry.U = (Typeface) this.$fontFamilyTypeface;
                }
                ((Function0) this.$callback).invoke();
                return Unit.INSTANCE;
        }
    }
}
