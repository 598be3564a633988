package app.compose.nav;

import composables.ComposableLambdaImpl;

/**
 * Holds a single shared composable lambda so that each use does not allocate a new one.
 */
public abstract class ComposeConstants {
    public static final ComposableLambdaImpl composable;

    static {
        NavEntryAdapter navEntryAdapter = NavEntryAdapter.INSTANCE;
        // The key must stay fixed, and false marks the lambda as not tracking changes.
        composable = new ComposableLambdaImpl(navEntryAdapter, -1860904097, false);
    }
}
