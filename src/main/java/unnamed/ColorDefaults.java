/*
 * Holds one shared df4 pairing nf4.Secondary with nf4.Tertiary.
 */
package unnamed;

public abstract class ColorDefaults {
    public static final df4 colors = new df4(nf4.Secondary, nf4.Tertiary);
}
