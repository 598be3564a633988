package app.backgesture;

/**
 * Back-gesture events using e.a_2 instead of the platform event type.
 */
public interface BackAnimationCallback {

    void onBackStarted(e.a_2 backEvent);

    void onBackInvoked();

    void onBackProgressed(e.a_2 backEvent);

    void onBackCancelled();

}
