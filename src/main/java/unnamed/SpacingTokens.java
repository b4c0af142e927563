/*
 * Holds the shared spacing scale as constants: eight SpaceToken values from 4 to 48 created
 * through TokenFactory, and zeroSpace, a Dp of 0. The token initializers run in declaration order
 * before the static block that assigns zeroSpace.
 */
package unnamed;

public abstract class SpacingTokens {
    public static final SpaceToken space48 = TokenFactory.create(48.0f);
    public static final SpaceToken space28 = TokenFactory.create(28.0f);
    public static final SpaceToken space32 = TokenFactory.create(32.0f);
    public static final SpaceToken space4 = TokenFactory.create(4.0f);
    public static final SpaceToken space16 = TokenFactory.create(16.0f);
    public static final SpaceToken space20 = TokenFactory.create(20.0f);
    public static final SpaceToken space12 = TokenFactory.create(12.0f);
    public static final SpaceToken space8 = TokenFactory.create(8.0f);
    public static final Dp zeroSpace;

    static {
        new Dp(48.0f);
        new Dp(28.0f);
        new Dp(32.0f);
        new Dp(4.0f);
        new Dp(16.0f);
        new Dp(20.0f);
        new Dp(12.0f);
        zeroSpace = new Dp(0.0f);
        new Dp(8.0f);
    }
}
