package app.portfolio.ui;

/** Marker interface. */
public interface Observable {
}
