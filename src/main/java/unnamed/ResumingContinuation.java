/*
 * Holds a resumed result and re-enters the owner's flushLastSeen with itself, keeping the state,
 * key and iterator fields for that call.
 */
package unnamed;

import java.util.Iterator;

public final class ResumingContinuation extends ContinuationCallback {
   public Object result;
   public String key;
   public Iterator iterator;
   public int state;
   public final UpdateStateStore owner;

   public ResumingContinuation(UpdateStateStore owner, ContinuationCallback completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object resumeWith(Object result) {
      this.result = result;
      // ORing sets only the top bit and leaves the lower state bits unchanged.
      this.state |= Integer.MIN_VALUE;
      return this.owner.flushLastSeen(this);
   }
}
