/*
 * Value object holding a name, seven float coordinates and two lists, with field-by-field
 * equality, a matching hash and iteration through ColorStopIterator. equals compares the name,
 * then startX through radius with ==, then colors and stops, and returns true only when every
 * check passes. hashCode folds the same fields in the same order, each step with multiplier 31.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ColorStopList extends VectorElement implements Iterable, ReadOnlyMarker
{


	public final String name;
	public final float startX;
	public final float startY;
	public final float endX;
	public final float endY;
	public final float centerX;
	public final float centerY;
	public final float radius;
	public final List colors;
	public final ArrayList stops;

	public ColorStopList(String name, float startX,
                         float startY,
                         float endX,
                         float endY,
                         float centerX,
                         float centerY,
                         float radius,
                         List colors,
                         ArrayList stops)
	{
		this.name = name;
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
		this.centerX = centerX;
		this.centerY = centerY;
		this.radius = radius;
		this.colors = colors;
		this.stops = stops;
	}


	@Override
	public final int hashCode() {
		// The name must be non-null here, since its hashCode is called directly.
		int result = this.name.hashCode() * 31;


		// Each float is folded in through StringBuilders.hashFloat with the running result and 31,
		// in field order.
		result = StringBuilders.hashFloat(this.startX, result, 31);
		result = StringBuilders.hashFloat(this.startY, result, 31);
		result = StringBuilders.hashFloat(this.endX, result, 31);
		result = StringBuilders.hashFloat(this.endY, result, 31);
		result = StringBuilders.hashFloat(this.centerX, result, 31);
		result = StringBuilders.hashFloat(this.centerY, result, 31);
		result = StringBuilders.hashFloat(this.radius, result, 31);

		// Both lists must be non-null, because their hashCode methods are called directly.
		return (result + this.colors.hashCode()) * 31 + this.stops.hashCode();
	}


	@Override
	public final boolean equals(Object other) {
		boolean sameName;
		boolean matches = true;

		boolean fieldEqual = true;

		if (this != other) {
			// A null or non-ColorStopList argument skips every check and reaches the final false.
			if (other != null && other instanceof ColorStopList) {
				ColorStopList that = (ColorStopList) other;


				String name = that.name;
				if (ObjectsUtil.areEqual(this.name, name)) {
					sameName = true;
				} else {
					sameName = false;
				}


				// Floats are compared with ==, so a NaN field makes two otherwise identical
				// objects unequal, and 0.0f matches -0.0f.
				if (this.startX == ((ColorStopList) other).startX) {
					fieldEqual = true;
				} else {
					fieldEqual = false;
				}
				// Each level re-tests sameName together with the latest field result, so a name
				// mismatch stops the chain here, after startX.
				if (sameName && fieldEqual) {
					if (this.startY == ((ColorStopList) other).startY) {
						fieldEqual = true;
					} else {
						fieldEqual = false;
					}
					if (sameName && fieldEqual) {
						if (this.endX == ((ColorStopList) other).endX) {
							fieldEqual = true;
						} else {
							fieldEqual = false;
						}
						if (sameName && fieldEqual) {
							if (this.endY == ((ColorStopList) other).endY) {
								fieldEqual = true;
							} else {
								fieldEqual = false;
							}
							if (sameName && fieldEqual) {
								if (this.centerX == ((ColorStopList) other).centerX) {
									fieldEqual = true;
								} else {
									fieldEqual = false;
								}
								if (sameName && fieldEqual) {
									if (this.centerY == ((ColorStopList) other).centerY) {
										fieldEqual = true;
									} else {
										fieldEqual = false;
									}
									if (sameName && fieldEqual) {
										if (this.radius == ((ColorStopList) other).radius) {
											fieldEqual = true;
										} else {
											fieldEqual = false;
										}
										if (sameName && fieldEqual) {


											// colors goes through ObjectsUtil.areEqual, while
											// stops uses its own equals, so this.stops must be
											// non-null.
											if (ObjectsUtil.areEqual(this.colors, ((ColorStopList) other).colors)) {
												fieldEqual = true;
											} else {
												fieldEqual = false;
											}
											if (sameName && fieldEqual) {
												if (this.stops.equals(((ColorStopList) other).stops)) {
													// matches is never changed from true, so a stops
													// match keeps fieldEqual true.
													fieldEqual = matches;
												} else {
													fieldEqual = false;
												}

												if (sameName && fieldEqual) {
													return true;
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}

		} else {
			return true;
		}


		return false;
	}


	@Override
	public final Iterator iterator() {
		// Each call builds a new ColorStopIterator over this object.
		return new ColorStopIterator(this);
	}
}
