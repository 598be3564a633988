package fields;

import java.math.BigInteger;

public final class BigIntElement implements FieldElement {

    public final BigInteger value;

    public BigIntElement(BigInteger value)
    {
        this.value=value;
    }
    @Override
    public int getDegree()
    {
        return 1;
    }

    @Override
    public BigInteger getValue()
    {
        return value;
    }
    @Override
    public boolean equals(Object o)
    {
        if(this==o)
        {
            return true;
        }
        if(!(o instanceof BigIntElement))
        {
            return false;
        }
        BigIntElement other=(BigIntElement) o;
        return value.equals(other.value);
    }
    @Override
    public int hashCode() {
        return value.hashCode();
      }
}
