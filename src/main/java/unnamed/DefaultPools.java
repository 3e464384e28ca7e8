/*
 * Holds one shared ValuePool built from a PoolFactory.
 */
package unnamed;

public abstract class DefaultPools {
    public static final ValuePool defaultPool = new ValuePool(new PoolFactory((byte) 17), (byte) 0);
}
