package app.portfolio.analytics;

public final class ChartSegment {
    public final int color;
    public final double ratio;

    public ChartSegment(int color, double ratio) {
        this.color = color;
        this.ratio = ratio;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ChartSegment)) {
            return false;
        }
        ChartSegment other = (ChartSegment)object;
        int otherColor = other.color;
        if (this.color != otherColor) {
            return false;
        }
        int comparison = Double.compare(this.ratio, other.ratio);
        return comparison == 0;
    }

    public int hashCode() {
        int colorHash = this.color;
        int ratioHash = Double.hashCode(this.ratio);
        return colorHash * 31 + ratioHash;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("StackedChartUIModel(color=");
        stringBuilder.append(this.color);
        stringBuilder.append(", ratio=");
        double ratioValue = this.ratio;
        stringBuilder.append(ratioValue);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
