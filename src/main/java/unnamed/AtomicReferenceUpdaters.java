/*
 * Implements the Query field operations with one AtomicReferenceFieldUpdater per field. Waiter
 * nodes get their thread and next fields through lazySet, an ordered write with no promise of
 * immediate visibility to other threads. The three cas methods on FutureCell retry compareAndSet
 * and return false once the field no longer holds the expected value.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicReferenceUpdaters extends Query {
    public final AtomicReferenceFieldUpdater threadUpdater;
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater headUpdater;
    public final AtomicReferenceFieldUpdater stateUpdater;
    public final AtomicReferenceFieldUpdater valueUpdater;

    public AtomicReferenceUpdaters(AtomicReferenceFieldUpdater threadUpdater, AtomicReferenceFieldUpdater nextUpdater, AtomicReferenceFieldUpdater headUpdater, AtomicReferenceFieldUpdater stateUpdater, AtomicReferenceFieldUpdater valueUpdater) {
        this.threadUpdater = threadUpdater;
        this.nextUpdater = nextUpdater;
        this.headUpdater = headUpdater;
        this.stateUpdater = stateUpdater;
        this.valueUpdater = valueUpdater;
    }

    @Override
    public final void setNext(WaiterNode bufferedNode, WaiterNode newNext) {
        this.nextUpdater.lazySet(bufferedNode, newNext);
    }

    @Override
    public final void setThread(WaiterNode bufferedNode, Thread thread) {
        this.threadUpdater.lazySet(bufferedNode, thread);
    }

    // Retries while the field still holds the expected value; gives up once another thread changed it.
    @Override
    public final boolean casState(FutureCell buffer, ListenerNode expect) {
        // The state is always swapped to ListenerNode.tombstone, and the loop repeats only if a
        // re-read after a failed swap finds expect again.
        while(!this.stateUpdater.compareAndSet(buffer, expect, ListenerNode.tombstone)) {
            if (this.stateUpdater.get(buffer) != expect) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final boolean casValue(FutureCell buffer, Object expect, Object reservedValue) {
        // expect is compared by reference, so an equal but distinct object counts as a mismatch.
        while(!this.valueUpdater.compareAndSet(buffer, expect, reservedValue)) {
            if (this.valueUpdater.get(buffer) != expect) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final boolean casHead(FutureCell buffer, WaiterNode prevHead, WaiterNode update) {
        // Returns true only when this call installed update.
        while(!this.headUpdater.compareAndSet(buffer, prevHead, update)) {
            if (this.headUpdater.get(buffer) != prevHead) {
                return false;
            }
        }

        return true;
    }
}
