/*
 * Holds DEFAULT, set to 0 in the static initializer, which also builds an IntBox(0) when the class
 * loads.
 */
package unnamed;

public abstract class Constants {
    public static final int DEFAULT;

    static {
        DEFAULT = 0;
        new IntBox(0);
    }
}
