/*
 * Holds three width breakpoints, at 0, 480 and 900, in one set built once when the class loads.
 */
package unnamed;

import java.util.Set;

public abstract class WidthBreakpoints {
    public static final Set breakpoints = CollectionFactory.setOf(new Breakpoint[]{new Breakpoint(0.0f), new Breakpoint(480.0f), new Breakpoint(900.0f)});
}
