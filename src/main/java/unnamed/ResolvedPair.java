/*
 * Immutable holder pairing one ResolvedKey with one ResolvedType, both set at construction.
 */
package unnamed;

public final class ResolvedPair {
    public final ResolvedKey first;
    public final ResolvedType second;

    public ResolvedPair(ResolvedKey first, ResolvedType second) {
        this.first = first;
        this.second = second;
    }
}
