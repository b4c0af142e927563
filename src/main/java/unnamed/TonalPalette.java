/*
 * Tonal palette for one hue and chroma with a key color. getCachedTone memoizes integer tones in a
 * HashMap, while getTone computes arbitrary tones afresh. Tone 99 for hues from 105 up to, but not
 * including, 125 is special-cased in both methods and is always taken from the cache.
 */
package unnamed;

import java.util.HashMap;

public final class TonalPalette {
    public static final TonalCache EMPTY_CACHE = new TonalCache();
    public final double chroma;
    public final double hue;
    public final Argb keyColor;
    public final HashMap tones;

    public TonalPalette(double d, double d2, Argb argb) {
        this.hue = d;
        this.chroma = d2;
        this.keyColor = argb;
        this.tones = new HashMap();
    }

    public final Argb getTone(double d) {
        // Only an exact 99.0 uses the special case; any other tone is converted directly on every
        // call, with no caching.
        if (d == 99.0d) {
            double hue = this.hue;
            if (hue >= 105.0d && hue < 125.0d) {
                int tone = getCachedTone(99);
                return new Argb(tone);
            }
        }
        return new Argb(SpringFactory.toArgb(this.hue, this.chroma, d));
    }

    public final int getCachedTone(int i) {
        Integer numValueOf = Integer.valueOf(i);
        HashMap map = this.tones;
        Integer num = (Integer) map.get(numValueOf);
        if (num != null) {
            return num.intValue();
        }
        double hue;
        Integer numValueOf2;
        // Computing tone 99 here also caches tones 98 and 100 through the recursive calls.
        if (i == 99 && (hue = this.hue) >= 105.0d && hue < 125.0d) {
            // Tone 99 in this hue range is the channel-wise average of tones 98 and 100
            int tone98 = getCachedTone(98);
            int tone100 = getCachedTone(100);
            // Each channel is the average of the two tones: red values 240 and 250 give 245. Alpha
            // is forced to 0xff.
            numValueOf2 = (SpringFactory.round(((tone98 >>> 16 & 0xff) + (tone100 >>> 16 & 0xff)) / 2.0F) & 0xff) << 16 | 0xff000000
                    | (SpringFactory.round(((tone98 >>> 8 & 0xff) + (tone100 >>> 8 & 0xff)) / 2.0F) & 0xff) << 8
                    | SpringFactory.round(((tone98 & 0xff) + (tone100 & 0xff)) / 2.0F) & 0xff;
        } else {
            int argb = SpringFactory.toArgb(this.hue, this.chroma, i);
            CoroutineContextKt.validateColor(argb);
            Logger2.log(argb);
            numValueOf2 = argb;
        }
        // The cache is filled even for the special case, so later calls return the stored value.
        map.put(Integer.valueOf(i), numValueOf2);
        return numValueOf2.intValue();
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        // Double.compare makes NaN equal to NaN but 0.0 unequal to -0.0. The tone cache is
        // ignored.
        return this == obj || ((obj instanceof TonalPalette) && Double.compare(this.hue, ((TonalPalette) obj).hue) == 0 && Double.compare(this.chroma, ((TonalPalette) obj).chroma) == 0 && this.keyColor.equals(((TonalPalette) obj).keyColor));
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int i = Double.hashCode(this.hue) * 31;
        return (Double.hashCode(this.chroma) + i) * 31 + this.keyColor.value;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "TonalPalette(hue=" + this.hue + ", chroma=" + this.chroma + ", keyColor=" + this.keyColor + ")";
    }
}
