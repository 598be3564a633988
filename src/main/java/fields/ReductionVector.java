package fields;

import java.util.Arrays;

public final class ReductionVector {
    public final int[] coefficients;
    public ReductionVector(int[] coefficients)
    {
        this.coefficients=coefficients.clone();
    }
    @Override
    public boolean equals(Object o)
    {
         if (this == o) {
        return true;
      }
      if (!(o instanceof ReductionVector)) {
        return false;
      }
      int[] otherCoeffs = ((ReductionVector) o).coefficients;
      return Arrays.equals(this.coefficients, otherCoeffs);
    }
    @Override
    public int hashCode() {
      return mathutil.MathUtils.arrayHash(coefficients);
    }
}
