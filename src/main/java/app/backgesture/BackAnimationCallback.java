package app.backgesture;

import androidx.activity.BackEventCompat;

/**
 * Back-gesture events using BackEventCompat instead of the platform event type.
 */
public interface BackAnimationCallback {

    void onBackStarted(BackEventCompat backEvent);

    void onBackInvoked();

    void onBackProgressed(BackEventCompat backEvent);

    void onBackCancelled();

}
