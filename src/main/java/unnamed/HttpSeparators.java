/*
 * Holds the HTTP separator characters as one shared TokenSet.
 */
package unnamed;

public abstract class HttpSeparators {
    public static final TokenSet separators = CharSetFactory.of("()<>@,;:\\\"/[]?={} \t\n\r");
}
