/*
 * Contract for an object that reports a single float, such as 0.2 or 0.0.
 */
package app.shape;

public interface Ratio {
    float getValue();
}
