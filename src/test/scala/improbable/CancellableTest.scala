/*
 * Checks that a Cancellable runs its callback once however often it is cancelled, and that cleanUp
 * cancels only what is still uncancelled, doing nothing the second time.
 */
package improbable

import org.junit.Assert._
import org.junit.Test

class CancellableTest {

  @Test def callbackRunsOnceHoweverOftenCancelled(): Unit = {
    var calls = 0
    val cancellable = Cancellable { calls += 1 }
    assertFalse(cancellable.isCancelled)
    cancellable.cancel()
    cancellable.cancel()
    assertTrue(cancellable.isCancelled)
    assertEquals(1, calls)
  }

  @Test def trackingCancelsWhatIsStillTracked(): Unit = {
    val tracking = new CancellableTracking
    var cancelled = List.empty[String]
    val first = tracking.track(Cancellable { cancelled ::= "first" })
    val second = Cancellable { cancelled ::= "second" }
    tracking.track(second)

    first.cancel()
    assertEquals(List("first"), cancelled)
    tracking.cleanUp()
    // Lists are prepended, so second ran after first, and first did not run again.
    assertEquals(List("second", "first"), cancelled)
    assertTrue(second.isCancelled)
    tracking.cleanUp()
    assertEquals(2, cancelled.size)
  }
}
