/*
 * Holds a slide offset function and an animation spec as a value with equality, hashing and a text
 * form.
 */
package unnamed;

public final class SlideConfig {
    public final UnaryFunction slideOffset;
    public final TransitionSpec animationSpec;

    public SlideConfig(UnaryFunction slideOffset, TransitionSpec animationSpec) {
        this.slideOffset = slideOffset;
        this.animationSpec = animationSpec;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The offset function is compared by identity while the spec uses equals, so two configs
        // with distinct but equivalent offset functions are unequal.
        return (other instanceof SlideConfig) && slideOffset == ((SlideConfig) other).slideOffset && animationSpec.equals(((SlideConfig) other).animationSpec);
    }

    @Override
    public int hashCode() {
        return slideOffset.hashCode() * 31 + animationSpec.hashCode();
    }

    @Override
    public String toString() {
        return "SlideConfig(slideOffset=" + slideOffset + ", animationSpec=" + animationSpec + ")";
    }
}
