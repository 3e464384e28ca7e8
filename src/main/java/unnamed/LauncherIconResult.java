/*
 * Immutable pair of a nullable Boolean hidden flag and a failure, with value equality and a
 * readable toString.
 */
package unnamed;

public final class LauncherIconResult {
    public final Boolean hidden;
    public final LauncherIconFailure failure;

    public LauncherIconResult(final Boolean hidden, final LauncherIconFailure failure) {
        this.hidden = hidden;
        this.failure = failure;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LauncherIconResult)) {
            return false;
        }
        final LauncherIconResult launcherIconResult = (LauncherIconResult)o;
        // hidden is compared by value with null allowed, failure by reference identity.
        return Objects2.equalsNullable(this.hidden, launcherIconResult.hidden) && this.failure == launcherIconResult.failure;
    }

    @Override
    public final int hashCode() {
        // Null parts hash to 0: hidden true with no failure gives 1231 * 31 = 38161.
        return ((this.hidden == null) ? 0 : this.hidden.hashCode()) * 31 + ((this.failure == null) ? 0 : this.failure.hashCode());
    }

    @Override
    public final String toString() {
        return "LauncherIconResult(hidden=" + this.hidden + ", failure=" + this.failure + ")";
    }
}
