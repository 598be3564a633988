/*
 * A mutable holder for four confetti settings, three flags and a time to live. Equality compares
 * all four fields one by one, and the hash and string forms are built from the same four fields.
 */
package app.canvas.shapes;

public final class ConfettiConfig {
    public boolean fadeOut;
    public long timeToLive;
    public boolean rotate;
    public boolean accelerate;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof ConfettiConfig)) {
            return false;
        } else {
            ConfettiConfig other = (ConfettiConfig)obj;

            if (this.fadeOut != other.fadeOut) {
                return false;
            } else if (this.timeToLive != other.timeToLive) {
                return false;
            } else if (this.rotate != other.rotate) {
                return false;
            } else {
                return this.accelerate == other.accelerate;
            }
        }
    }

    @Override
    public int hashCode() {
        // The fields are folded in declaration order with the multiplier 31. The long timeToLive
        // becomes an int by XOR-ing its high and low 32 bits, the same mixing that Long.hashCode
        // uses, so equal objects get equal hashes.
        return (((this.fadeOut ? 1 : 0) * 31 + (int)(this.timeToLive ^ this.timeToLive >>> 32)) * 31 + (this.rotate ? 1 : 0)) * 31 + (this.accelerate ? 1 : 0);
    }

    @Override
    public String toString() {
        return "ConfettiConfig(fadeOut=" + this.fadeOut + ", timeToLive=" + this.timeToLive + ", rotate=" + this.rotate + ", accelerate=" + this.accelerate + ')';
    }
}
