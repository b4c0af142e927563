/*
 * Two layout axes, Vertical and Horizontal, declared in that order.
 */
package unnamed;

public enum Orientation {
    Vertical,
    Horizontal;
}
