/*
 * Gives each thread its own ThreadLoop. The first call on a thread creates a BlockingThreadLoop
 * bound to that thread, and later calls on the same thread return the same instance.
 */
package unnamed;

public abstract class ThreadLocalRegistry {
    public static final ThreadLocal localInstance;

    static {
        localInstance = new ThreadLocal();
    }

    public static ThreadLoop getCurrent() {
        ThreadLocal threadLocal = localInstance;
        ThreadLoop loop = (ThreadLoop) threadLocal.get();
        if (loop == null) {
            loop = new BlockingThreadLoop(Thread.currentThread());
            threadLocal.set(loop);
        }
        return loop;
    }
}
