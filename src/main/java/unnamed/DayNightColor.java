/*
 * Color provider that returns one of two packed color values depending on whether the context's
 * configuration is in night mode.
 */
package unnamed;

import android.content.Context;

public final class DayNightColor implements ColorProvider {
    public final long dayColor;
    public final long nightColor;

    public DayNightColor(long j, long j2) {
        this.dayColor = j;
        this.nightColor = j2;
    }

    @Override
    public final long resolve(Context context) {
        // 48 and 32 are Configuration.UI_MODE_NIGHT_MASK and UI_MODE_NIGHT_YES, so "night not
        // specified" falls back to the day color.
        return (context.getResources().getConfiguration().uiMode & 48) == 32 ? this.nightColor : this.dayColor;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DayNightColor)) {
            return false;
        }
        DayNightColor dayNightColor = (DayNightColor) obj;
        int i = ColorUtils.marker;
        // Compares through Color.equal rather than raw long equality.
        return Color.equal(this.dayColor, dayNightColor.dayColor) && Color.equal(this.nightColor, dayNightColor.nightColor);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int i = ColorUtils.marker;
        // Combined as 31 * hash(day) + hash(night), consistent with equals on the same two fields.
        return Long.hashCode(this.nightColor) + (Long.hashCode(this.dayColor) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("DayNightColorProvider(day=");
        StringBuilders.appendWithSuffix(this.dayColor, sb, ", night=");
        return sb.append(ColorUtils.format(this.nightColor)).append(')').toString();
    }
}
