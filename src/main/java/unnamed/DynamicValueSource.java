/*
 * A property reference whose value is computed on every get. Kind 0 reads the receiver as a
 * ReadableValue, and any other kind returns the simple name of the receiver's class.
 */
package unnamed;

public final class DynamicValueSource extends PropertyRef implements ValueProperty, Task {
    public final byte kind;

    public DynamicValueSource(Object obj, Class cls, String str, String str2, int i, byte b) {
        super(obj, cls, str, str2, i);
        this.kind = b;
    }

    @Override
    public final Object get() {
        return computeValue();
    }

    @Override
    public final CallableRef getSelf() {
        ReflectionSupport.factory.getClass();
        return this;
    }

    /**
     * Nothing is cached: every call reads the receiver again.
     */
    public final Object computeValue() {
        byte b = this.kind;
        Object obj = this.receiver;
        switch (b) {
            case (byte) 0:
                return ((ReadableValue) obj).getValue();
            default:
                return obj.getClass().getSimpleName();
        }
    }
}
