package app.details

/**
 * Written from its callers (app.discover.TextValue, LinksValue, DateValue): the parsed value of a
 * discover details field, one subclass per DetailsFieldType.
 */
abstract class DetailsValue
