/*
 * Supplies default implementations that return 0 or a LongValue of 0, so implementors override
 * only the methods they need.
 */
package unnamed;

public interface LongValueProvider {
    public default long getValue(long j, int i, long j2) {
        return 0;
    }
    public default long getCount(long j, int i) {
        return 0;
    }
    public default Object fetchResult(long j, ed0 c) {
        return new LongValue(0L);
    }
    public default Object fetchResultPair(long j, long j2, ed0 c) {
        return new LongValue(0L);
    }
}
