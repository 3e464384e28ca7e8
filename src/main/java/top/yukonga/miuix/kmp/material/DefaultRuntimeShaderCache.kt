/*
 * Builds one RuntimeShader per key on first request and reuses it afterwards; a single lock guards
 * every map access.
 */
package top.yukonga.miuix.kmp.material

/**
 * Default implementation of [RuntimeShaderCache].
 */
class DefaultRuntimeShaderCache : RuntimeShaderCache {
    override fun obtainRuntimeShader(key: String, string: String): RuntimeShader = synchronized(lock) {
        // A key already cached returns its existing shader and ignores the new string.
        runtimeShaders.getOrPut(key) { RuntimeShader(string) }
    }

    private val lock = Any()
    private val runtimeShaders = mutableMapOf<String, RuntimeShader>()
}
