/*
 * Suspend block whose transform hands the value to Measured.checkResult and then returns that same
 * object.
 */
package unnamed;

public final class ValidatingTransform extends SuspendBlock {
    @Override
    public final Object transform(Object obj) {
        Measured.checkResult(obj);
        return obj;
    }

    public ValidatingTransform(Resumable env) {
        super(env);
    }
}
