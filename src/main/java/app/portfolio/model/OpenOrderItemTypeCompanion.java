package app.portfolio.model;

/**
 * Empty holder exposed as OpenOrderItemType.Companion (written: the first commit's enum names it); it declares no members.
 */
public final class OpenOrderItemTypeCompanion {
}
