/*
 * Adapts three pointer-input routines to PointerInputEventHandler. Kind 0 runs gesture detection
 * for a GestureNode and kind 1 runs Gestures.detect for a TouchTarget. Any other kind awaits a
 * pointer scope for a PointerOwner. The target is cast to the type its kind expects.
 */
package unnamed;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

public final class PointerHandler implements PointerInputEventHandler {

   // Runs one of three pointer-input loops, chosen by kind.

   public final byte kind;
   public final Object target;

   public PointerHandler(Object target, byte kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object invoke(PointerScope scope, SuspendContinuation continuation) {
      byte kind = this.kind;
      Object result = Unit.INSTANCE;
      CoroutineState suspended = CoroutineState.COROUTINE_SUSPENDED;
      Object target = this.target;
      Object outcome;
      switch(kind){
         case 0:{
            outcome = Ops.detectGestures(scope, new GestureNodeBlock((GestureNode)target, null), continuation);
            // A suspended marker is returned straight to the caller so the coroutine can resume
            // later; a finished outcome is discarded and Unit returned instead.
            if (outcome == suspended) {
               return outcome;
            }
            break;
         }case 1:{
            TouchTarget touchTarget = (TouchTarget)target;
            outcome = Gestures.detect(scope, new TouchTargetBlock(touchTarget, (byte)0), continuation);
            if (outcome == suspended) {
               return outcome;
            }
            break;
         }default:{
            PointerOwnerBlock block = new PointerOwnerBlock((PointerOwner)target, null);
            outcome = ((PointerInputNode)scope).awaitPointerScope(block, continuation);
            if (outcome == suspended) {
               return outcome;
            }
         }
      }

      return result;
   }
}
