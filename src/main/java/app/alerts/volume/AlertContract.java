/*
 * Declares an empty interface with no methods or constants.
 */
package app.alerts.volume;

public interface AlertContract {}
