/*
 * Tree visitor whose action depends on kind. Kind 0 pushes the owner's provided value into a
 * descendant's inherited value and notifies it only when the two differ. Any other kind copies the
 * visited node's provided value into the owner's inherited value and returns false.
 */
package unnamed;

public final class NodeVisitor implements Toggle {
   public final byte kind;
   public final PropagatingNode owner;

   public NodeVisitor(PropagatingNode owner, byte kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Object invoke(Object it) {
      TraversableNode node = (TraversableNode)it;
      switch (this.kind) {
         case 0: {
            // push the provided value down to a descendant whose inherited value differs
            PropagatingNode child = (PropagatingNode)node;
            NodeValue value = this.owner.provided;
            if (!Objects2.areEqual(child.inherited, value)) {
               child.inherited = value;
               child.onInheritedChanged();
            }
            // Skipping the subtree means this visit does not reach nodes below the updated one.
            return TraversalAction.SkipSubtreeAndContinueTraversal;
         }
         default:
            this.owner.inherited = ((PropagatingNode)node).provided;
            return false;
      }
   }
}
