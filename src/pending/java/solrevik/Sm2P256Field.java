package solrevik;

import elements.Logger;

import java.math.BigInteger;

import numbers.NumberPadder;

import points.PrimePoint;

public final class Sm2P256Field extends curves.CurveHolder {
    public static final BigInteger MODULUS = new BigInteger(1,
            encoding.ByteDecoder.decode(""));

    public final PrimePoint precomputed = new PrimePoint(this, null, null, false, 1);

    public Sm2P256Field() {
        super(MODULUS);

        coefficientA = this.fromBigInteger(
                new BigInteger(1,
                        encoding.ByteDecoder.decode("")));

        coefficientB = this.fromBigInteger(
                new BigInteger(1,
                        encoding.ByteDecoder.decode("")));

        order = new BigInteger(1,
                encoding.ByteDecoder.decode(""));

        cofactor = BigInteger.valueOf(1);
        coordinateSystem = 2;
    }

    @Override
    public curves.CurveHolder cloneCurve() {
        return new Sm2P256Field();
    }

    @Override
    public curves.CurvePoint createPoint(Logger logger, Logger logger2, boolean withZinv) {
        return new PrimePoint(this, logger, logger2, withZinv, 1);
    }

    @Override
    public int getFieldSize() {
        return MODULUS.bitLength();
    }

    @Override
    public curves.CurvePoint getInfinity() {
        return precomputed;
    }

    @Override
    public Logger fromBigInteger(BigInteger x) {
        Sm2FieldElement field =new Sm2FieldElement();
        if (x == null || x.signum() < 0 || x.compareTo(Sm2FieldElement.modulus) >= 0){
            throw new IllegalArgumentException("x value invalid for SM2P256V1FieldElement");
        }

        int[] array = NumberPadder.fromBigInteger(x);
        if(array[7] >>> 1 >= Integer.MAX_VALUE)
        {
            int[] zeros = Sm2FieldOps.ZERO_ARRAY;
            if(NumberPadder.greaterOrEqual(array, zeros))
            {
                NumberPadder.subtractFrom(zeros, array);
            }
        }
        field.limbs = array;
        return field;
    }

    @Override
    public boolean supportsCoordinateSystem(int coordinateSystem)
    {
        return coordinateSystem == 2;
    }
}
