package app.peltedor.ui4;

/**
 * Three playback states, with Idle declared first so that its ordinal is 0.
 */
public enum PlaybackState {
    Idle,
    Started,
    Paused
}
