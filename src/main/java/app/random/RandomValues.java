/*
 * Holds a Random source with public ratio and weight fields, in boxed and primitive forms.
 */
package app.random;

import java.util.Random;

public final class RandomValues {

    public Double ratioObject;
    public double ratio;
    public Float weightObject;
    public float weight;

    public final Random random;

    public RandomValues(Random random) {
        this.random = random;
    }

}
