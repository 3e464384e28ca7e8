/*
 * Memoizes CurveSolver results by integer id. The first request for an id solves with rangeStart,
 * a fixed 200.0 and the id, then stores the result, and later requests reuse it.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class CachedCurve {
    public final double rangeStart;
    public final double rangeEnd;
    public final LinkedHashMap cache;

    public CachedCurve(final double rangeStart, final double rangeEnd) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        cache = new LinkedHashMap();
    }

    public final double valueAt(final int traceId) {
        final Integer k = traceId;
        Object value = cache.get(k);
        // A null lookup means this id has not been solved yet.
        if (value == null) {
            value = CurveSolver.solve(rangeStart, 200.0, traceId).value;
            cache.put(k, value);
        }
        return ((Number) value).doubleValue();
    }
}
