/*
 * Wraps a NodeValue as an element that builds a ValueNode holding it, or pushes a changed value
 * into an existing ValueNode. Equality and hash code depend only on the wrapped value.
 */
package unnamed;

final class ValueNodeElement extends NodeElement {

   public final NodeValue value;

   public ValueNodeElement(NodeValue value) {
      this.value = value;
   }

   @Override
   public final ModifierNode create() {
      ValueNode g = new ValueNode();
      g.value = this.value;
      return g;
   }

   @Override
   public final void update(ModifierNode node) {
      ValueNode g = (ValueNode)node;
      NodeValue current = g.value;
      NodeValue updated = this.value;
      // Invalidation happens only when the values differ by equals, so an equal value leaves the
      // node untouched.
      if (!updated.equals(current)) {
         g.value = updated;
         g.invalidate();
      }
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ValueNodeElement)) {
         return false;
      } else {
         return ((ValueNodeElement)other).value.equals(this.value);
      }
   }

   @Override
   public final int hashCode() {
      return this.value.hashCode();
   }
}
