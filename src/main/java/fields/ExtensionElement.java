package fields;

import java.math.BigInteger;

public final class ExtensionElement implements FieldElement
{
    public final FieldElement element;
    public final ReductionVector vector;

    public ExtensionElement(BigIntElement element, ReductionVector vector)
        {
            this.element = element;
            this.vector = vector;
        }

        @Override
        public int getDegree()
        {
            int[] coeffs = vector.coefficients;
            return element.getDegree() * coeffs[coeffs.length - 1];
        }
        @Override
        public BigInteger getValue() {
          return element.getValue();
        }
        @Override
        public boolean equals(Object o) {
          if (this == o) {
            return true;
          }
          if (!(o instanceof ExtensionElement)) {
            return false;
          }
          ExtensionElement other = (ExtensionElement) o;
          return element.equals(other.element) && vector.equals(other.vector);
        }
        @Override
        public int hashCode() {
          return element.hashCode() ^ Integer.rotateLeft(vector.hashCode(), 16);
        }

}
