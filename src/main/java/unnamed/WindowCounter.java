/*
 * Tracks two running totals for one stream, total and acknowledged, under the object's own
 * monitor. update$default adds to both totals and requires acknowledged to stay at or below total.
 * getUnacknowledged reports the difference, and toString prints all the values.
 */
package unnamed;

public final class WindowCounter {
    public long total;
    public long acknowledged;
    public final int streamId;

    public WindowCounter(int i) {
        this.streamId = i;
    }

    // Bits 1 and 2 of the mask replace the corresponding amount with zero.
    public static void update$default(WindowCounter windowCounter, long j, long j2, int i) {
        if ((i & 1) != 0) {
            j = 0;
        }
        if ((i & 2) != 0) {
            j2 = 0;
        }
        // The lock makes both additions and the check one step relative to getUnacknowledged,
        // which synchronizes on the same object.
        synchronized (windowCounter) {
            boolean z = false;
            // A negative amount throws IllegalStateException before either total changes.
            if (j >= 0) {
                if (j2 >= 0) {
                    long j3 = windowCounter.total + j;
                    windowCounter.total = j3;
                    long j4 = windowCounter.acknowledged + j2;
                    windowCounter.acknowledged = j4;
                    // Example: with total 100 and acknowledged 90, adding 0 and 20 gives
                    // acknowledged 110 > total 100, which throws. The new totals are already
                    // stored when the exception is raised.
                    if (j4 <= j3) {
                        z = true;
                    }
                    if (!z) {
                        throw new IllegalStateException("Check failed.".toString());
                    }
                } else {
                    throw new IllegalStateException("Check failed.".toString());
                }
            } else {
                throw new IllegalStateException("Check failed.".toString());
            }
        }
    }

    /**
     * Example: total 100 and acknowledged 60 give 40.
     */
    public final synchronized long getUnacknowledged() {
        return this.total - this.acknowledged;
    }

    @Override
    public final String toString() {
        return "WindowCounter(streamId=" + this.streamId + ", total=" + this.total + ", acknowledged=" + this.acknowledged + ", unacknowledged=" + getUnacknowledged() + ")";
    }
}
