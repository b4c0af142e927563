/*
 * Singleton that hands out six spring specs, two for effects and four for spatial motion, each
 * built once by TonalMath.spring in a static field and returned by its own accessor.
 */
package unnamed;

public final class SpringMotionScheme implements hm2 {
    public static final SpringMotionScheme INSTANCE = new SpringMotionScheme();
    /**
     * The specs differ only in their first two arguments: the spatial ones range from 200 to 3800
     * in the second, and the fast effects spec lowers the first to 0.6.
     */
    public static final a34 defaultEffectsSpring = TonalMath.spring(1.0f, 800.0f, null, 4);
    public static final a34 defaultSpatialSpring = TonalMath.spring(1.0f, 1600.0f, null, 4);
    public static final a34 fastEffectsSpring = TonalMath.spring(0.6f, 800.0f, null, 4);
    public static final a34 fastSpatialSpring = TonalMath.spring(1.0f, 3800.0f, null, 4);
    public static final a34 bouncySpatialSpring = TonalMath.spring(0.8f, 380.0f, null, 4);
    public static final a34 slowSpatialSpring = TonalMath.spring(0.8f, 200.0f, null, 4);

    public final a34 a() {
        a34 spec = fastEffectsSpring;
        // Calling getClass throws if the field is null and otherwise has no effect.
        spec.getClass();
        return spec;
    }

    public final a34 b() {
        a34 spec = defaultEffectsSpring;
        spec.getClass();
        return spec;
    }

    public final a34 c() {
        a34 spec = defaultSpatialSpring;
        spec.getClass();
        return spec;
    }

    public final a34 d() {
        a34 spec = slowSpatialSpring;
        spec.getClass();
        return spec;
    }

    public final a34 e() {
        a34 spec = fastSpatialSpring;
        spec.getClass();
        return spec;
    }

    public final a34 f() {
        a34 spec = bouncySpatialSpring;
        spec.getClass();
        return spec;
    }
}
