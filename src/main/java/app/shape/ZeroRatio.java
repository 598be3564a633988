/*
 * Singleton Ratio whose value is always 0.0; it keeps identity equality.
 */
package app.shape;

public final class ZeroRatio implements Ratio {
    public static final ZeroRatio INSTANCE = new ZeroRatio();

    @Override // app.shape.Ratio
    public final float getValue() {
        return 0.0f;
    }
}
