package app.details

/**
 * The parsed value of a discover details field (app.discover.TextValue, LinksValue, DateValue), one subclass per
 * DetailsFieldType.
 */
abstract class DetailsValue
