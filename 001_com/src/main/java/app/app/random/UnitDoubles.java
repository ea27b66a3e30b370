package app.random;

/**
 * Builds a double from two ints: the first is shifted left by 27 bits, the second is added,
 * and the sum is divided by 2^53.
 */
public final class UnitDoubles
{
    public static final double combineToDouble(final int upper, final int lower) {
        // Upper below 2^26 and lower below 2^27 keep the result in [0, 1).
        return ((((long)upper) << 27) + lower) / (double)(1L << 53);
    }
}
