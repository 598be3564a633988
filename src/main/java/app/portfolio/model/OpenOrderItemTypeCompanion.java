package app.portfolio.model;

/**
 * Empty holder exposed as OpenOrderItemType.Companion (the enum names it); it declares no members.
 */
public final class OpenOrderItemTypeCompanion {
}
