/*
 * Static pass-throughs to the TextView text auto-size and font variation methods, each returning
 * what the platform call returns.
 */
package unnamed;

import android.widget.TextView;

public abstract class TextViewHelper {
    public static int getAutoSizeStep(TextView textView) {
        return textView.getAutoSizeStepGranularity();
    }

    public static void setAutoSizeUniform(TextView textView, int i, int i2, int i3, int i4) {
        // Arguments are passed in the platform's order: minimum size, maximum size, step
        // granularity and size unit.
        textView.setAutoSizeTextTypeUniformWithConfiguration(i, i2, i3, i4);
    }

    public static void setAutoSizePresetSizes(TextView textView, int[] iArr, int i) {
        textView.setAutoSizeTextTypeUniformWithPresetSizes(iArr, i);
    }

    public static boolean setFontVariation(TextView textView, String str) {
        // Returns the platform's result, which is false when the settings string was not applied.
        return textView.setFontVariationSettings(str);
    }
}
