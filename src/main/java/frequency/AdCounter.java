package frequency;

/**
 * Counts the main screens created in this process; each new counter adds one.
 */
public final class AdCounter {
    private static long count;

    public AdCounter() {
        // The count is static, so all counters share it and it starts over only with the process.
        count++;
    }

    public long getCount() {
        return count;
    }
}
