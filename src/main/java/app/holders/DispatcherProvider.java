package app.holders;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * The dispatcher view models run their background work on.
 */
public final class DispatcherProvider {
    public final CoroutineDispatcher IO = Dispatchers.getIO();
    public final CoroutineDispatcher main = Dispatchers.getMain();

    /** The IO dispatcher, as Kotlin callers read it (dispatcher.getIO()). */
    public CoroutineDispatcher getIO() {
        return IO;
    }

    /** The main dispatcher, as Kotlin callers read it (dispatcher.getMain()). */
    public CoroutineDispatcher getMain() {
        return main;
    }
}
