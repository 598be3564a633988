package solrevik;

import numbers.NumberPadder;

public abstract class Sm2FieldOps {
    public static final int[] ZERO_ARRAY = new int[0];
    public static final int[] EMPTY_ARRAY = new int[0];

    public static void addMod(int[] A, int[] B, int[] C) {
        if (NumberPadder.add(A, B, C) != 0 ||
                (C[7] >>> 1 >= Integer.MAX_VALUE && NumberPadder.greaterOrEqual(C, ZERO_ARRAY) )){
            addComplement(C);
        }
    }

    public static void addComplement(int[] C) {
        long c = (C[0] & 0xFFFFFFFFL) + 1;
        C[0] = (int) c;
        c >>= 32;
        if (c != 0) {
            c += (C[1] & 0xFFFFFFFFL);
            C[1] = (int) c;
            c >>= 32;
        }
        c += (C[2] & 0xFFFFFFFFL) - 1;
        C[2] = (int) c;
        c >>= 32;
        c += (C[3] & 0xFFFFFFFFL) + 1;
        C[3] = (int) c;
        c >>= 32;
        if (c != 0) {
            c += (C[4] & 0xFFFFFFFFL);
            C[4] = (int) c;
            c >>= 32;
            c += (C[5] & 0xFFFFFFFFL);
            C[5] = (int) c;
            c >>= 32;
            c += (C[6] & 0xFFFFFFFFL);
            C[6] = (int) c;
            c >>= 32;
        }
        c += (C[7] & 0xFFFFFFFFL) + 1;
        C[7] = (int) c;
    }



    public static void multiply(int[] A, int[] B, int[] C){
        int[] tt = new int[16];
        NumberPadder.multiply(A, B, tt);
        reduceWide(tt, C);
    }

    // Folds the upper eight words of the 16-word product tt into the eight result words C.
    public static void reduceWide(int[] tt, int[] C){
        long u1 = tt[8] & 0xFFFFFFFFL;
        long u2 = tt[9] & 0xFFFFFFFFL;
        long u3 = tt[10] & 0xFFFFFFFFL;
        long u4 = tt[11] & 0xFFFFFFFFL;
        long u5 = tt[12] & 0xFFFFFFFFL;
        long u6 = tt[13] & 0xFFFFFFFFL;
        long u7 = tt[14] & 0xFFFFFFFFL;
        long u8 = tt[15] & 0xFFFFFFFFL;

        long t1 = u3 + u4;
        long t2 = u6 + u7;
        long t3 = t2 + (u8 << 1);
        long t4 = u1 + u2 + t2;
        long t5 = t1 + (u5 + u8) + t4;

        long c = (tt[0] & 0xFFFFFFFFL) + t5 + u6 + u7 + u8;
        C[0] = (int) c;
        c >>= 32;
        c += (tt[1] & 0xFFFFFFFFL) + t5 - u1 + u7 + u8;
        C[1] = (int) c;
        c >>= 32;
        c += (tt[2] & 0xFFFFFFFFL) - t4;
        C[2] = (int) c;
        c >>= 32;
        c += (tt[3] & 0xFFFFFFFFL) + t5 - u2 - u3 + u6;
        C[3] = (int) c;
        c >>= 32;
        c += (tt[4] & 0xFFFFFFFFL) + t5 - t1 - u1 + u7;
        C[4] = (int) c;
        c >>= 32;
        c += (tt[5] & 0xFFFFFFFFL) + t3 + u3;
        C[5] = (int) c;
        c >>= 32;
        c += (tt[6] & 0xFFFFFFFFL) + u4 + u7 + u8;
        C[6] = (int) c;
        c >>= 32;
        c += (tt[7] & 0xFFFFFFFFL) + t5 + t3 + u5;
        C[7] = (int) c;
        c >>= 32;
        reduceCarry(C, (int) c);
    }

    public static void reduceCarry(int[] C, int carry){
        long cc = 0;
        if (carry != 0){
            long u8 = carry & 0xFFFFFFFFL;
            cc += (C[0] & 0xFFFFFFFFL) + u8;
            C[0] = (int)cc;
            cc >>= 32;
            if (cc != 0){
                cc += (C[1] & 0xFFFFFFFFL);
                C[1] = (int)cc;
                cc >>= 32;
            }
            cc += (C[2] & 0xFFFFFFFFL) - u8;
            C[2] = (int)cc;
            cc >>= 32;
            cc += (C[3] & 0xFFFFFFFFL) + u8;
            C[3] = (int)cc;
            cc >>= 32;
            if (cc != 0){
                cc += (C[4] & 0xFFFFFFFFL);
                C[4] = (int)cc;
                cc >>= 32;
                cc += (C[5] & 0xFFFFFFFFL);
                C[5] = (int)cc;
                cc >>= 32;
                cc += (C[6] & 0xFFFFFFFFL);
                C[6] = (int)cc;
                cc >>= 32;
            }
            cc += (C[7] & 0xFFFFFFFFL) + u8;
            C[7] = (int)cc;
            cc >>= 32;
        }

        if (cc != 0 || (C[7] >>> 1 >= Integer.MAX_VALUE && NumberPadder.greaterOrEqual(C, ZERO_ARRAY))){
            addComplement(C);
        }
    }

    public static void square(int[] A, int[] C){
        int[] tt = new int[16];
        NumberPadder.square(A, tt);
        reduceWide(tt, C);
    }



    public static void squareTimes(int i, int[] A, int[] C){
        int[] tt = new int[16];
        NumberPadder.square(A, tt);
        reduceWide(tt, C);

        while (--i > 0){
            NumberPadder.square(C, tt);
            reduceWide(tt, C);
        }
    }

    public static void subtractMod(int[] x, int[] y, int[] z) {
        boolean hasBorrow = (NumberPadder.subtract(x, y, z) != 0);
        if(hasBorrow){
            long c = (z[0] & 0xFFFFFFFFL) - 1;
            z[0] = (int) c;
            c >>= 32;
            if(c != 0){
                c += (z[1] & 0xFFFFFFFFL);
                z[1] = (int) c;
                c >>= 32;
            }
            c += (z[2] & 0xFFFFFFFFL) + 1;
            z[2] = (int) c;
            c >>= 32;
            c += (z[3] & 0xFFFFFFFFL) - 1;
            z[3] = (int) c;
            c >>= 32;
            if (c != 0) {
                c += (z[4] & 0xFFFFFFFFL);
                z[4] = (int) c;
                c >>= 32;
                c += (z[5] & 0xFFFFFFFFL);
                z[5] = (int) c;
                c >>= 32;
                c += (z[6] & 0xFFFFFFFFL);
                z[6] = (int) c;
                c >>= 32;
            }
            c += (z[7] & 0xFFFFFFFFL) - 1;
            z[7] = (int) c;

        }
    }



}
