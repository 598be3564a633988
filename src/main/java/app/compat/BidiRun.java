/*
 * Immutable value for one directional run of text from start to end, with its direction flag.
 * Equality and hashing cover all three fields. toString renders them as BidiRun(start=…, end=…,
 * isRtl=…) and hands the flag and closing parenthesis to BooleanStringUtils.
 */
package app.compat;

import text.BooleanStringUtils;

public final class BidiRun {
    public final int start;
    public final int end;
    public final boolean isRtl;

    public BidiRun(int start, int end, boolean isRtl) {
        this.start = start;
        this.end = end;
        this.isRtl = isRtl;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BidiRun)) {
            return false;
        }
        BidiRun bidiRun = (BidiRun) other;
        if (this.start != bidiRun.start) {
            return false;
        }
        if (this.end != bidiRun.end) {
            return false;
        }
        return this.isRtl == bidiRun.isRtl;
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are what Boolean.hashCode gives for true and false. For example, start 2,
        // end 5, RTL gives (2*31+5)*31+1231 = 3308.
        return (((this.start * 31) + this.end) * 31) + (this.isRtl ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BidiRun(");
        sb.append("start=");
        sb.append(this.start);
        sb.append(", ");
        sb.append("end=");
        sb.append(this.end);
        sb.append(", ");
        sb.append("isRtl=");
        return BooleanStringUtils.appendBoolean(sb, this.isRtl, ')');
    }
}
