package app.compose.nav;

import runtime.Composer;
import runtime.ComposerEmpty;
import runtime.ComposerScope;

import navcompose.ViewUtils;

import lang.Unit;

import app.walletconnect.callback.WalletConnectAppKitCallback;

import navcore.NavHostController;

import functions.Function0;
import functions.Function1;
import functions.Function2;

/**
 * Renders navigator at the fixed start route "empty_route" and routes the back callback through a
 * remembered adapter.
 */
public final class RouteContent implements Function2 {

    public final NavHostController navigator;
    public final String route;
    public final Function0 onBack;

    public RouteContent(NavHostController navHostController, WalletConnectAppKitCallback callback) {
        this.navigator = navHostController;
        this.route = "empty_route";
        this.onBack = callback;
    }

    @Override
    public final Object invoke(Object scope, Object flags) {
        Composer composer = (Composer) ((ComposerScope) scope);
        // Skip recomposition when nothing changed and the composer allows skipping
        if ((((Number) flags).intValue() & 11) == 2 && composer.isSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Group keys must stay constant across builds, or the remembered state will not line
            // up between compositions.
            composer.startGroup(-1090678172);
            Function0 function0 = this.onBack;
            boolean changed = composer.changed(function0);
            Object remembered = composer.rememberedValue();
            // The adapter is rebuilt only when onBack changes or nothing was remembered yet, so
            // the same callback keeps a stable instance.
            if (changed || remembered == ComposerEmpty.VALUE) {
                remembered = new CallbackAdapter((WalletConnectAppKitCallback) function0, 1);
                composer.updateRememberedValue(remembered);
            }
            Function1 function1 = (Function1) remembered;
            composer.endReplaceableGroup(false);
            // The trailing integers are flag and default masks, and they must match which
            // arguments are passed as null.
            ViewUtils.renderRoute(this.navigator, this.route, null, null, null, null, null, null, null, null, function1, composer, 8, 0, 1020);
        }
        return Unit.INSTANCE;
    }
}
