package app.holders;

/**
 * Has no members, so instances carry no state.
 */
public final class DispatcherProvider {
}
