package solrevik;

import com.bumptech.glide.d_2;

import elements.Logger;

import java.math.BigInteger;

import numbers.NumberPadder;

import util.ViewBackgrounds;

public final class Sm2FieldElement extends Logger {
    public static final BigInteger modulus =  Sm2P256Field.MODULUS;
    public int[] limbs;
    public Sm2FieldElement(){}
    public Sm2FieldElement(int[] limbs){
        super();
        this.limbs = limbs;
    }

    @Override
    public boolean testBitZero() {
        return NumberPadder.lowBit(limbs) == 1;
    }

    @Override
    public boolean isOne() {
        return NumberPadder.isOne(limbs);
    }

    @Override
    public boolean isZero() {
        return NumberPadder.isZero(limbs);
    }

    @Override
    public int getFieldSize() {
        return modulus.bitLength();
    }

    @Override
    public Logger add(Logger b) {
        int[] z = new int[8];
        Sm2FieldOps.addMod(this.limbs, ((Sm2FieldElement)b).limbs, z);
        return new Sm2FieldElement(z);
    }

    @Override
    public Logger addOne() {
        int[] z = new int[8];
        int carryOut = ViewBackgrounds.increment(8, this.limbs, z);
        if (carryOut != 0 || z[7] >>> 1 >= Integer.MAX_VALUE && NumberPadder.greaterOrEqual(z, Sm2FieldOps.ZERO_ARRAY) ) {
            Sm2FieldOps.addComplement(z);
        }
        return new Sm2FieldElement(z);
    }

    @Override
    public Logger invert() {
        int[] z = new int[8];
        d_2.F(Sm2FieldOps.ZERO_ARRAY, this.limbs, z);
        return new Sm2FieldElement(z);
    }

    @Override
    public Logger divide(Logger b) {
        int[] z = new int[8];
        d_2.F(Sm2FieldOps.ZERO_ARRAY, ((Sm2FieldElement)b).limbs, z);
        Sm2FieldOps.multiply(z, this.limbs, z);
        return new Sm2FieldElement(z);
    }

    @Override
    public Logger multiply(Logger b) {
        int[] z = new int[8];
        Sm2FieldOps.multiply(this.limbs, ((Sm2FieldElement)b).limbs, z);
        return new Sm2FieldElement(z);
    }

    @Override
    public Logger negate() {
        int[] z = new int[8];
        int[] x = this.limbs;
        if (NumberPadder.isZero(x)) {
            NumberPadder.setZero(z);
        } else {
            NumberPadder.subtract(Sm2FieldOps.ZERO_ARRAY, x, z);
        }
        return new Sm2FieldElement(z);
    }

    // Square root by a fixed exponentiation chain; null when no root exists.
    @Override
    public Logger sqrt() {
        int[] x = this.limbs;
          if (NumberPadder.isZero(x) || NumberPadder.isOne(x)) {
            return this;
          }
        int[] t0 = new int[8];
        int[] t1 = new int[8];
        int[] t2 = new int[8];
        int[] t3 = new int[8];
        Sm2FieldOps.square(x, t0);
        Sm2FieldOps.multiply(t0, x, t0);
        Sm2FieldOps.squareTimes(2, t0, t1);
        Sm2FieldOps.multiply(t1, t0, t1);
        Sm2FieldOps.squareTimes(2, t1, t2);
        Sm2FieldOps.multiply(t2, t0, t2);
        Sm2FieldOps.squareTimes(6, t2, t0);
        Sm2FieldOps.multiply(t0, t2, t0);
        Sm2FieldOps.squareTimes(12, t0, t3);
        Sm2FieldOps.multiply(t3, t0, t3);
        Sm2FieldOps.squareTimes(6, t3, t0);
        Sm2FieldOps.multiply(t0, t2, t0);
        Sm2FieldOps.square(t0, t2);
        Sm2FieldOps.multiply(t2, x, t2);
        Sm2FieldOps.squareTimes(31, t2, t3);
        Sm2FieldOps.multiply(t3, t2, t0);
        Sm2FieldOps.squareTimes(32, t3, t3);
        Sm2FieldOps.multiply(t3, t0, t3);
        Sm2FieldOps.squareTimes(62, t3, t3);
        Sm2FieldOps.multiply(t3, t0, t3);
        Sm2FieldOps.squareTimes(4, t3, t3);
        Sm2FieldOps.multiply(t3, t1, t3);
        Sm2FieldOps.squareTimes( 32, t3, t3);
        Sm2FieldOps.multiply(t3, x, t3);
        Sm2FieldOps.squareTimes( 62, t3, t3);
        Sm2FieldOps.square(t3, t1);
        return NumberPadder.equal(x, t1) ? new Sm2FieldElement(t3) : null;
    }

    @Override
    public Logger square() {
        int[] z = new int[8];
        Sm2FieldOps.square(this.limbs, z);
        return new Sm2FieldElement(z);
    }

    @Override
    public BigInteger toBigInteger() {
        return NumberPadder.toBigInteger(this.limbs);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof Sm2FieldElement)) {
            return false;
        } else {
            Sm2FieldElement o = (Sm2FieldElement)other;
            return NumberPadder.equal(this.limbs, o.limbs);
        }
    }

    @Override
    public int hashCode() {
        return modulus.hashCode() ^ Logger.hashLimbs(this.limbs, 8);
    }
}
