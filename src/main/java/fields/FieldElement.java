package fields;

import java.math.BigInteger;

public interface FieldElement {
    BigInteger getValue();
    int getDegree();
}
