package app.qr2;


/**
 * Immutable record of which of the eight cells around a grid cell are set, with value-based
 * equals, hashCode and toString over all eight flags. EMPTY is the shared all-false instance.
 */
public final class Neighbors {

    /**
     * Shared instance for a cell with no set neighbours, so callers can reuse it instead of
     * creating a new all-false object.
     */
    public static final Neighbors EMPTY = new Neighbors(false, false, false, false, false, false, false, false);

    public final boolean topLeft;

    public final boolean topRight;

    public final boolean left;

    public final boolean top;

    public final boolean right;

    public final boolean bottomLeft;

    public final boolean bottom;

    public final boolean bottomRight;

    /**
     * Parameters are taken as topLeft, topRight, left, top, right, bottomLeft, bottom,
     * bottomRight, which is not row-by-row reading order, so callers must pass left before top.
     */
    public Neighbors(boolean z, boolean z2, boolean z3, boolean z4, boolean z5, boolean z6, boolean z7, boolean z8) {
        this.topLeft = z;
        this.topRight = z2;
        this.left = z3;
        this.top = z4;
        this.right = z5;
        this.bottomLeft = z6;
        this.bottom = z7;
        this.bottomRight = z8;
    }

    @Override
    public final boolean equals(Object obj) {
        // The same reference skips all comparisons and returns true, and a non-Neighbors argument,
        // including null, returns false.
        if (this != obj) {
            if (obj instanceof Neighbors) {
                Neighbors neighbors = (Neighbors) obj;
                // Comparison stops at the first differing flag, checked in field order.
                if (this.topLeft != neighbors.topLeft) {
                    return false;
                }
                if (this.topRight != neighbors.topRight) {
                    return false;
                }
                if (this.left != neighbors.left) {
                    return false;
                }
                if (this.top != neighbors.top) {
                    return false;
                }
                if (this.right != neighbors.right) {
                    return false;
                }
                if (this.bottomLeft != neighbors.bottomLeft) {
                    return false;
                }
                if (this.bottom != neighbors.bottom) {
                    return false;
                }
                if (this.bottomRight != neighbors.bottomRight) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each flag counts 1 or 0 and the running value is multiplied by 31 before the next is
        // added. If only right and bottomRight are true, that gives 31³ + 1 = 29792.
        int result = this.topLeft ? 1 : 0;
        result = (result * 31) + (this.topRight ? 1 : 0);
        result = (result * 31) + (this.left ? 1 : 0);
        result = (result * 31) + (this.top ? 1 : 0);
        result = (result * 31) + (this.right ? 1 : 0);
        result = (result * 31) + (this.bottomLeft ? 1 : 0);
        result = (result * 31) + (this.bottom ? 1 : 0);
        result = (result * 31) + (this.bottomRight ? 1 : 0);
        return result;
    }

    @Override
    public final String toString() {
        // Every flag is written by name, which keeps log output readable even though the flags are
        // not stored in spatial order.
        StringBuilder sb = new StringBuilder();
        sb.append("Neighbors(topLeft=");
        sb.append(this.topLeft);
        sb.append(", topRight=");
        sb.append(this.topRight);
        sb.append(", left=");
        sb.append(this.left);
        sb.append(", top=");
        sb.append(this.top);
        sb.append(", right=");
        sb.append(this.right);
        sb.append(", bottomLeft=");
        sb.append(this.bottomLeft);
        sb.append(", bottom=");
        sb.append(this.bottom);
        sb.append(", bottomRight=");
        return sb.append(this.bottomRight).append(')').toString();
    }
}
