/*
 * Holds a shared HookManager and wraps a task block in a new State3 whose second argument is null.
 */
package unnamed;

public abstract class FlowHelper {
   public static final HookManager SHARED = new HookManager((byte) 12);

   public static final State3 createFlow(Task block) {
      return new State3(block, null);
   }
}
