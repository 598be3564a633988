/*
 * Holds one ComposableLambda, created once when the class initializes, wrapping
 * NavEntryAdapter.INSTANCE with a fixed integer key and tracked set to false.
 */
package app.compose.nav;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposeConstants {
    public static final ComposableLambda composable;

    static {
        NavEntryAdapter navEntryAdapter = NavEntryAdapter.INSTANCE;
        composable = ComposableLambdaKt.composableLambdaInstance(-1860904097, false, navEntryAdapter);
    }
}
