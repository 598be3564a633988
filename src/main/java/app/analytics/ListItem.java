/*
 * Contract for list entries that report an integer item type.
 */
package app.analytics;

public interface ListItem {
    int getItemType();
}
