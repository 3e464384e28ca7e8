/*
 * Brush that caches one shader per size. applyToPaint reuses the cached shader while the size is
 * unchanged, rebuilds it through createShader when the size changes, and clears the cache for an
 * empty size. It then brings the paint's color, shader and alpha in line, setting each one only
 * when it differs.
 */
package unnamed;

import android.graphics.Shader;

public abstract class ShaderBrush extends ThemeCache {
    public ValueBox shaderCache;
    /**
     * Starting lastSize, which is also written back whenever the cache is cleared.
     */
    public long lastSize = 9205357640488583168L;

    public abstract Shader createShader(long size);

    @Override
    public final void applyToPaint(float alpha, long size, PaintWrapper paintWrapper) {
        ValueBox holder = this.shaderCache;
        Shader shader = null;

        // The cached holder is reused only when it exists and the size equals the one it was built
        // for.
        ValueBox current = (holder == null || !SizeMath.equal(this.lastSize, size)) ? null : holder;

        if (current == null) {
            if (SizeMath.isEmpty(size)) {
                this.shaderCache = null;
                this.lastSize = 9205357640488583168L;
                current = null;
            } else {
                current = this.shaderCache;
                if (current == null) {
                    // The holder is created once and refilled on later size changes rather than
                    // replaced.
                    current = new ValueBox((byte) 7, false);
                    this.shaderCache = current;
                }

                current.value = createShader(size);
                this.shaderCache = current;
                this.lastSize = size;
            }
        }

        // The paint color is reset to this fixed constant, and only when it differs.
        if (!ColorMath.equal(paintWrapper.getColor(), -72057594037927936L)) {
            paintWrapper.setColor(-72057594037927936L);
        }

        if (!Objects2.areEqual(paintWrapper.shader, current != null ? (Shader) current.value : null)) {
            if (current != null) {
                shader = (Shader) current.value;
            }
            paintWrapper.setShader(shader);
        }

        // Alpha is compared on a 0 to 1 scale. For example, paint alpha 255 with alpha 1.0 returns
        // without a setAlpha call.
        if (paintWrapper.paint.getAlpha() / 255.0f == alpha) {
            return;
        }
        paintWrapper.setAlpha(alpha);
    }
}
