/*
 * Builds a fixed set of text styles once, when the class is first initialized, by calling
 * Spacing.copy on DefaultStyle.base with per-style values read from StyleConstants. Fifteen
 * results are held in public static final fields, and the static block at the end makes fifteen
 * more calls of the same shape whose return values are dropped. Java runs these initializers top
 * to bottom in one pass, so DefaultStyle and StyleConstants must already hold their values when
 * StyleDefaults is first touched.
 */
package unnamed;

/**
 * Declared abstract with no instance members, so it cannot be instantiated directly; callers read
 * the style fields through the class name, and the first such read triggers the whole initializer
 * chain below.
 */
public abstract class StyleDefaults {

    // Each style is the base style with its own size, weight, font, tracking and line height.

    public static final Spacing style1 = Spacing.copy(
        DefaultStyle.base,
        0L,
        StyleConstants.style1Size,
        StyleConstants.style1Weight,
        null,
        StyleConstants.style1Font,
        StyleConstants.style1Tracking,
        0L,
        StyleConstants.style1LineHeight,
        null,
        16645977
    );

    /**
     * Shares every fixed argument with style1: DefaultStyle.base first, 0L in the second and
     * eighth slots, null in the fifth and tenth, and 16645977 last; only the size, weight, font,
     * tracking and line height constants change from style to style.
     */
    public static final Spacing style2 = Spacing.copy(
        DefaultStyle.base,
        0L,
        StyleConstants.style2Size,
        StyleConstants.style2Weight,
        null,
        StyleConstants.style2Font,
        StyleConstants.style2Tracking,
        0L,
        StyleConstants.style2LineHeight,
        null,
        16645977
    );

    /**
     * If Spacing.copy throws for any field, class initialization fails with
     * ExceptionInInitializerError and later uses of StyleDefaults get NoClassDefFoundError, so one
     * bad constant makes every style unavailable.
     */
    public static final Spacing style3 = Spacing.copy(
        DefaultStyle.base,
        0L,
        StyleConstants.style3Size,
        StyleConstants.style3Weight,
        null,
        StyleConstants.style3Font,
        StyleConstants.style3Tracking,
        0L,
        StyleConstants.style3LineHeight,
        null,
        16645977
    );

    /**
     * Fields are assigned in source order, so if DefaultStyle or StyleConstants read StyleDefaults
     * while they are still initializing, they would see this and every other style field still
     * null.
     */
    public static final Spacing style4 = Spacing.copy(
        DefaultStyle.base,
        0L,
        StyleConstants.style4Size,
        StyleConstants.style4Weight,
        null,
        StyleConstants.style4Font,
        StyleConstants.style4Tracking,
        0L,
        StyleConstants.style4LineHeight,
        null,
        16645977
    );

    /**
     * To add or edit a style, change all five prefixed constants of one call together; mixing, for
     * example, style5Size with style6Weight would compile, and nothing in this class would catch
     * it.
     */
    public static final Spacing style5 = Spacing.copy(
        DefaultStyle.base,
        0L,
        StyleConstants.style5Size,
        StyleConstants.style5Weight,
        null,
        StyleConstants.style5Font,
        StyleConstants.style5Tracking,
        0L,
        StyleConstants.style5LineHeight,
        null,
        16645977
    );

    /**
     * The field is final and set once, so the reference cannot be reassigned; whether the Spacing
     * it points to can change depends on Spacing itself.
     */
    public static final Spacing style6 = Spacing.copy(
        DefaultStyle.base,
        0L,
        StyleConstants.style6Size,
        StyleConstants.style6Weight,
        null,
        StyleConstants.style6Font,
        StyleConstants.style6Tracking,
        0L,
        StyleConstants.style6LineHeight,
        null,
        16645977
    );

    /**
     * All arguments are positional, so swapping two constants whose types match, such as a size
     * and a line height, could compile without error while giving a different style.
     */
    public static final Spacing style7 = Spacing.copy(
        DefaultStyle.base,
        0L,
        StyleConstants.style7Size,
        StyleConstants.style7Weight,
        null,
        StyleConstants.style7Font,
        StyleConstants.style7Tracking,
        0L,
        StyleConstants.style7LineHeight,
        null,
        16645977
    );

    /**
     * Each call depends only on DefaultStyle.base and its own constants, never on an earlier style
     * field, so reordering these fields leaves the arguments every call receives unchanged.
     */
    public static final Spacing style8 = Spacing.copy(
        DefaultStyle.base,
        0L,
        StyleConstants.style8Size,
        StyleConstants.style8Weight,
        null,
        StyleConstants.style8Font,
        StyleConstants.style8Tracking,
        0L,
        StyleConstants.style8LineHeight,
        null,
        16645977
    );

    /**
     * The literal 16645977 is passed unchanged as the last argument to every call in this class.
     */
    public static final Spacing style9 = Spacing.copy(
        DefaultStyle.base,
        0L,
        StyleConstants.style9Size,
        StyleConstants.style9Weight,
        null,
        StyleConstants.style9Font,
        StyleConstants.style9Tracking,
        0L,
        StyleConstants.style9LineHeight,
        null,
        16645977
    );

    /**
     * A change to any fixed argument must be repeated in all thirty calls, the fifteen fields and
     * the fifteen calls in the static block alike.
     */
    public static final Spacing style10 = Spacing.copy(
        DefaultStyle.base,
        0L,
        StyleConstants.style10Size,
        StyleConstants.style10Weight,
        null,
        StyleConstants.style10Font,
        StyleConstants.style10Tracking,
        0L,
        StyleConstants.style10LineHeight,
        null,
        16645977
    );

    public static final Spacing style11 = Spacing.copy(
        DefaultStyle.base,
        0L,
        StyleConstants.style11Size,
        StyleConstants.style11Weight,
        null,
        StyleConstants.style11Font,
        StyleConstants.style11Tracking,
        0L,
        StyleConstants.style11LineHeight,
        null,
        16645977
    );

    /**
     * Same template, filled with the style12 constants.
     */
    public static final Spacing style12 = Spacing.copy(
        DefaultStyle.base,
        0L,
        StyleConstants.style12Size,
        StyleConstants.style12Weight,
        null,
        StyleConstants.style12Font,
        StyleConstants.style12Tracking,
        0L,
        StyleConstants.style12LineHeight,
        null,
        16645977
    );

    public static final Spacing style13 = Spacing.copy(
        DefaultStyle.base,
        0L,
        StyleConstants.style13Size,
        StyleConstants.style13Weight,
        null,
        StyleConstants.style13Font,
        StyleConstants.style13Tracking,
        0L,
        StyleConstants.style13LineHeight,
        null,
        16645977
    );

    /**
     * Same template, filled with the style14 constants.
     */
    public static final Spacing style14 = Spacing.copy(
        DefaultStyle.base,
        0L,
        StyleConstants.style14Size,
        StyleConstants.style14Weight,
        null,
        StyleConstants.style14Font,
        StyleConstants.style14Tracking,
        0L,
        StyleConstants.style14LineHeight,
        null,
        16645977
    );

    /**
     * style15 is the last style kept in a field; the constants for style16 through style30 are
     * read only by the static block below.
     */
    public static final Spacing style15 = Spacing.copy(
        DefaultStyle.base,
        0L,
        StyleConstants.style15Size,
        StyleConstants.style15Weight,
        null,
        StyleConstants.style15Font,
        StyleConstants.style15Tracking,
        0L,
        StyleConstants.style15LineHeight,
        null,
        16645977
    );

    // The remaining styles are built but their results are not kept.
    static {
        // This block runs after all fifteen field initializers, as static initializers execute in
        // textual order; each call still reads its StyleConstants values and invokes Spacing.copy,
        // so a failure here also fails class initialization and takes the fields above with it.
        Spacing.copy(
            DefaultStyle.base,
            0L,
            StyleConstants.style16Size,
            StyleConstants.style16Weight,
            null,
            StyleConstants.style16Font,
            StyleConstants.style16Tracking,
            0L,
            StyleConstants.style16LineHeight,
            null,
            16645977
        );

        // Same fixed arguments as the fields above, with the style17 constants.
        Spacing.copy(
            DefaultStyle.base,
            0L,
            StyleConstants.style17Size,
            StyleConstants.style17Weight,
            null,
            StyleConstants.style17Font,
            StyleConstants.style17Tracking,
            0L,
            StyleConstants.style17LineHeight,
            null,
            16645977
        );

        Spacing.copy(
            DefaultStyle.base,
            0L,
            StyleConstants.style18Size,
            StyleConstants.style18Weight,
            null,
            StyleConstants.style18Font,
            StyleConstants.style18Tracking,
            0L,
            StyleConstants.style18LineHeight,
            null,
            16645977
        );

        Spacing.copy(
            DefaultStyle.base,
            0L,
            StyleConstants.style19Size,
            StyleConstants.style19Weight,
            null,
            StyleConstants.style19Font,
            StyleConstants.style19Tracking,
            0L,
            StyleConstants.style19LineHeight,
            null,
            16645977
        );

        // Same fixed arguments, with the style20 constants.
        Spacing.copy(
            DefaultStyle.base,
            0L,
            StyleConstants.style20Size,
            StyleConstants.style20Weight,
            null,
            StyleConstants.style20Font,
            StyleConstants.style20Tracking,
            0L,
            StyleConstants.style20LineHeight,
            null,
            16645977
        );

        Spacing.copy(
            DefaultStyle.base,
            0L,
            StyleConstants.style21Size,
            StyleConstants.style21Weight,
            null,
            StyleConstants.style21Font,
            StyleConstants.style21Tracking,
            0L,
            StyleConstants.style21LineHeight,
            null,
            16645977
        );

        Spacing.copy(
            DefaultStyle.base,
            0L,
            StyleConstants.style22Size,
            StyleConstants.style22Weight,
            null,
            StyleConstants.style22Font,
            StyleConstants.style22Tracking,
            0L,
            StyleConstants.style22LineHeight,
            null,
            16645977
        );

        // Same fixed arguments, with the style23 constants.
        Spacing.copy(
            DefaultStyle.base,
            0L,
            StyleConstants.style23Size,
            StyleConstants.style23Weight,
            null,
            StyleConstants.style23Font,
            StyleConstants.style23Tracking,
            0L,
            StyleConstants.style23LineHeight,
            null,
            16645977
        );

        Spacing.copy(
            DefaultStyle.base,
            0L,
            StyleConstants.style24Size,
            StyleConstants.style24Weight,
            null,
            StyleConstants.style24Font,
            StyleConstants.style24Tracking,
            0L,
            StyleConstants.style24LineHeight,
            null,
            16645977
        );

        Spacing.copy(
            DefaultStyle.base,
            0L,
            StyleConstants.style25Size,
            StyleConstants.style25Weight,
            null,
            StyleConstants.style25Font,
            StyleConstants.style25Tracking,
            0L,
            StyleConstants.style25LineHeight,
            null,
            16645977
        );

        // Same fixed arguments, with the style26 constants.
        Spacing.copy(
            DefaultStyle.base,
            0L,
            StyleConstants.style26Size,
            StyleConstants.style26Weight,
            null,
            StyleConstants.style26Font,
            StyleConstants.style26Tracking,
            0L,
            StyleConstants.style26LineHeight,
            null,
            16645977
        );

        Spacing.copy(
            DefaultStyle.base,
            0L,
            StyleConstants.style27Size,
            StyleConstants.style27Weight,
            null,
            StyleConstants.style27Font,
            StyleConstants.style27Tracking,
            0L,
            StyleConstants.style27LineHeight,
            null,
            16645977
        );

        Spacing.copy(
            DefaultStyle.base,
            0L,
            StyleConstants.style28Size,
            StyleConstants.style28Weight,
            null,
            StyleConstants.style28Font,
            StyleConstants.style28Tracking,
            0L,
            StyleConstants.style28LineHeight,
            null,
            16645977
        );

        Spacing.copy(
            DefaultStyle.base,
            0L,
            StyleConstants.style29Size,
            StyleConstants.style29Weight,
            null,
            StyleConstants.style29Font,
            StyleConstants.style29Tracking,
            0L,
            StyleConstants.style29LineHeight,
            null,
            16645977
        );

        // Last call of the block; once it returns, initialization of StyleDefaults is complete,
        // and the JVM's class initialization lock makes the assigned fields visible to every
        // thread that uses the class afterwards.
        Spacing.copy(
            DefaultStyle.base,
            0L,
            StyleConstants.style30Size,
            StyleConstants.style30Weight,
            null,
            StyleConstants.style30Font,
            StyleConstants.style30Tracking,
            0L,
            StyleConstants.style30LineHeight,
            null,
            16645977
        );
    }
}
