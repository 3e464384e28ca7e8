/*
 * Wraps segment construction as a two-argument function object, shared through the createSegment
 * instance, which turns an id and a previous node into a new segment node.
 */
package unnamed;

public final class SemaphoreSegmentCreator extends FunctionReferenceBase implements BinaryFunction {
    public static final SemaphoreSegmentCreator createSegment = new SemaphoreSegmentCreator(2, SemaphoreSupport.class, "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

    public SemaphoreSegmentCreator(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        // The id may arrive as any boxed Number, so it is widened to long before use.
        long longValue = ((Number) obj).longValue();
        SemaphoreSegmentNode previous = (SemaphoreSegmentNode) obj2;
        int i = SemaphoreSupport.segmentSize;
        return new SemaphoreSegmentNode(longValue, previous, 0);
    }
}
