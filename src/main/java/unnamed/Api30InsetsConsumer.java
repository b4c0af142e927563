/*
 * Adapts platform WindowInsets for API level 30 and above. Each query converts the library's type
 * mask with InsetsTypes.toPlatform and asks the platform insets held in the inherited insets
 * field. Results that are platform Insets are wrapped with InsetsValue.of.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class Api30InsetsConsumer extends WindowInsetsConsumer {
    public static final WindowInsetsCompat CONSUMED;

    @Override
    public final void setRootView(View view) {
    }

    public Api30InsetsConsumer(WindowInsetsCompat compat, WindowInsets platformInsets) {
        super(compat, platformInsets);
    }

    @Override
    public InsetsValue getInsets(int type) {
        return InsetsValue.of(this.insets.getInsets(InsetsTypes.toPlatform(type)));
    }

    @Override
    public InsetsValue getInsetsIgnoringVisibility(int type) {
        return InsetsValue.of(this.insets.getInsetsIgnoringVisibility(InsetsTypes.toPlatform(type)));
    }

    @Override
    public boolean isVisible(int type) {
        return this.insets.isVisible(InsetsTypes.toPlatform(type));
    }

    public Api30InsetsConsumer(WindowInsetsCompat compat, Api30InsetsConsumer other) {
        super(compat, other);
    }

    static {
        // Wraps the platform's shared consumed-insets constant, with a null second argument, once
        // at class load.
        CONSUMED = WindowInsetsCompat.of(WindowInsets.CONSUMED, null);
    }
}
