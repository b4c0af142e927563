/*
 * Holds two named illuminants, D50 and D65, each with its chromaticity pair.
 */
package unnamed;

abstract public class WhitePoints
{
	public final static Illuminant D50 = new Illuminant("D50", new Chromaticity(0.3457, 0.3585));
	public final static Illuminant D65 = new Illuminant("D65", new Chromaticity(0.3127, 0.329));


}
