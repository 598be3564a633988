/*
 * Empty type instantiated once as ListItemType's static Companion field.
 */
package app.portfolio.model;

public final class ListItemTypeCompanion {
}
