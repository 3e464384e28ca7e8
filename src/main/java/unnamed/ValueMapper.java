/*
 * Mapping contract with two entry points: resolve works on the value alone, and apply also
 * receives a Resumable scope.
 */
package unnamed;

public interface ValueMapper {
    Object resolve(Object obj);

    Object apply(Resumable scope, Object obj);
}
