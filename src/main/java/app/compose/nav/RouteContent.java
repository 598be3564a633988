/*
 * Composable content that hosts a NavHost. Each invocation either skips, when the runtime allows
 * it, or remembers a CallbackAdapter built from the back callback and hands it to NavHost as the
 * graph builder. The constructor fixes the start route to "empty_route" and stores the callback as
 * a Function0.
 */
package app.compose.nav;

import androidx.compose.runtime.Composer;
import androidx.navigation.compose.NavHostKt;

import kotlin.Unit;

import app.walletconnect.callback.WalletConnectAppKitCallback;

import androidx.navigation.NavHostController;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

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
        Composer composer = (Composer) scope;
        // Skip recomposition when nothing changed and the composer allows skipping
        if ((((Number) flags).intValue() & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            composer.startReplaceableGroup(-1090678172);
            Function0 function0 = this.onBack;
            boolean changed = composer.changed(function0);
            Object remembered = composer.rememberedValue();
            // The adapter is rebuilt only when onBack differs from the last composition or nothing
            // is remembered yet, so NavHost keeps the same builder instance across recompositions.
            if (changed || remembered == Composer.Companion.getEmpty()) {
                remembered = new CallbackAdapter((WalletConnectAppKitCallback) function0, 1);
                composer.updateRememberedValue(remembered);
            }
            Function1 function1 = (Function1) remembered;
            composer.endReplaceableGroup();
            // The trailing integers are flag and default masks, and they must match which
            // arguments are passed as null (navigation-compose 2.7.7's NavHost: no sizeTransform).
            NavHostKt.NavHost(this.navigator, this.route, null, null, null, null, null, null, null, function1, composer, 8, 508);
        }
        return Unit.INSTANCE;
    }
}
