/*
 * acquireList returns the vector held in the pool's current slot. On first use it creates an empty
 * one and stores it, so later calls share that same vector while it stays current.
 */
package unnamed;

public abstract class ListPoolHolder {
    public static final HookManager pool = new HookManager((byte) 12);

    public static final MutableVector acquireList() {
        MutableVector v = (MutableVector) pool.getCurrent();
        if (v == null) {
            v = new MutableVector(new PoolEntry[0]);
            pool.putCurrent(v);
        }
        return v;
    }
}
