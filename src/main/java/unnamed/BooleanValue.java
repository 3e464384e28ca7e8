/*
 * Fixed boolean exposed as a value source; getValue boxes the stored flag on each call.
 */
package unnamed;

public final class BooleanValue implements ValueSource {
    public final boolean value;

    public BooleanValue(boolean value) {
        this.value = value;
    }

    @Override
    public final Object getValue() {
        return Boolean.valueOf(value);
    }
}
