/*
 * Called with each drag delta as a Float and returns Unit. The raw offset state keeps
 * accumulating, while the second state holds the clamped copy that the band checks read. The armed
 * flag gates the end-of-range feedback, so it fires again only after the value has passed back
 * through an inner band.
 */
package unnamed;

public final class DragAnimationHandler implements Toggle {

   // Adds half of each drag delta to the offset, clamps it to [-21, 0] or [0, 21]
   // and triggers feedback once when the clamped value reaches an end of the range.
   public final boolean reverse;
   public final HapticFeedback listener;
   public final FloatState offsetAnimatable;
   public final FloatState animatable;
   public final State2 shownFlag;
   public final State2 armedFlag;

   public DragAnimationHandler(boolean reverse, HapticFeedback listener, FloatState offsetAnimatable,
      FloatState animatable, State2 shownFlag, State2 armedFlag) {
      this.reverse = reverse;
      this.listener = listener;
      this.offsetAnimatable = offsetAnimatable;
      this.animatable = animatable;
      this.shownFlag = shownFlag;
      this.armedFlag = armedFlag;
   }

   @Override
   public final Object invoke(Object value) {
      float f = (Float)value;
      // A delta of 6 moves the raw offset by 3; the raw value is never clamped, so it can run past
      // the range.
      this.offsetAnimatable.setFloatValue(this.offsetAnimatable.getFloatValue() + f / 2);
      float clamped;
      if (this.reverse) {
         // With reverse set, a raw offset of -30 clamps to -21 and 4 clamps to 0.
         clamped = Measured.coerceIn(this.offsetAnimatable.getFloatValue(), -21.0F, 0.0F);
      } else {
         clamped = Measured.coerceIn(this.offsetAnimatable.getFloatValue(), 0.0F, 21.0F);
      }

      this.animatable.setFloatValue(clamped);
      // Bands are tested in order, so a value in [-11, -10] or [10, 11] clears only shownFlag and
      // returns before the wider bands that would clear armedFlag.
      if (-11.0F <= this.animatable.getFloatValue() && this.animatable.getFloatValue() <= -10.0F) {
         this.shownFlag.setValue(Boolean.FALSE);
         return Unit.INSTANCE;
      } else if (10.0F <= this.animatable.getFloatValue() && this.animatable.getFloatValue() <= 11.0F) {
         this.shownFlag.setValue(Boolean.FALSE);
         return Unit.INSTANCE;
      } else if (-20.0F <= this.animatable.getFloatValue() && this.animatable.getFloatValue() <= -1.0F) {
         // Anywhere else within the ±1 to ±20 bands the armed flag is cleared, so the next arrival
         // at an end can give feedback again.
         this.armedFlag.setValue(Boolean.FALSE);
         return Unit.INSTANCE;
      } else if (1.0F <= this.animatable.getFloatValue() && this.animatable.getFloatValue() <= 20.0F) {
         this.armedFlag.setValue(Boolean.FALSE);
         return Unit.INSTANCE;
      } else {
         // The values left are 0, the ends, and gaps such as 0.5 or 20.5. Feedback needs armedFlag
         // false and an exact end value.
         if (!(Boolean)this.armedFlag.getValue()) {
            reachedEnd:
            {
               // In reverse mode -21 gives feedback 22 and 0 gives 21; otherwise 0 gives 22 and 21
               // gives 21. Any other value returns without feedback.
               if (this.reverse) {
                  if (this.animatable.getFloatValue() != -21.0F) {
                     if (this.animatable.getFloatValue() == 0.0F) {
                        break reachedEnd;
                     }

                     return Unit.INSTANCE;
                  }
               } else if (this.animatable.getFloatValue() != 0.0F) {
                  if (this.animatable.getFloatValue() == 21.0F) {
                     break reachedEnd;
                  }

                  return Unit.INSTANCE;
               }

               ((DefaultHapticFeedback)this.listener).perform(22);
               // Arming blocks repeated feedback until the value re-enters a clearing band.
               this.armedFlag.setValue(Boolean.TRUE);
               this.shownFlag.setValue(Boolean.TRUE);
               return Unit.INSTANCE;
            }

            ((DefaultHapticFeedback)this.listener).perform(21);
            this.armedFlag.setValue(Boolean.TRUE);
            this.shownFlag.setValue(Boolean.TRUE);
         }

         return Unit.INSTANCE;
      }
   }
}
