package app.analytics;

/**
 * What {@link SharedState#instance} holds: the home screen sets itself there, and
 * {@link NetworkChangeReceiver} casts it back to HomeActivity.
 */
public interface SharedStateInstance {
}
