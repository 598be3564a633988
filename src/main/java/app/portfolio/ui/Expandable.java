package app.portfolio.ui;

/** Marker interface. */
public interface Expandable {
}
