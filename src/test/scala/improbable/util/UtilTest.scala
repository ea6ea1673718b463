/*
 * Tests assorted utilities: callback containers and cancelling their callbacks, JavaExecutors and
 * ThreadRunner running code on other threads, using closing resources, Clock, and
 * DelimitedPropertiesParser.
 */
package improbable.util

import java.util.concurrent.{CountDownLatch, TimeUnit}

import org.junit.Assert._
import org.junit.Test

import scala.concurrent.duration._

class UtilTest {

  @Test def callbacksAreCalledUntilCancelled(): Unit = {
    val container = new SerializableCallbackContainer[Int]
    var seen = List.empty[String]
    val first = container.put(i => seen ::= s"first $i")
    container.put(i => seen ::= s"second $i")
    container.callbackAll(1)
    first.cancel()
    container.callbackAll(2)
    // Read from the back: both callbacks ran with 1, and only second ran with 2 after first was
    // cancelled.
    assertEquals(List("second 2", "second 1", "first 1"), seen)

    assertTrue(container.hasCallbacks)
    container.cancelAll()
    assertFalse(container.hasCallbacks)
    // After cancelAll no callback runs, so the list stays at three.
    container.callbackAll(3)
    assertEquals(3, seen.size)
  }

  @Test def aCallbackCancelledDuringCallbackAllIsSkipped(): Unit = {
    val container = new CallbackContainer[Function1, String] {}
    var seen = List.empty[String]
    var second: CancellableCallback[Function1, String] = null
    // This first callback cancels the second during the same callbackAll pass, so the second is
    // skipped, while the first keeps hasCallbacks true.
    container.put(_ => second.cancel())
    second = container.put(seen ::= _)
    container.callbackAll("x")
    assertEquals(Nil, seen)
    assertTrue(container.hasCallbacks)
  }

  @Test def codeRunsElsewhere(): Unit = {
    val spawned = new CountDownLatch(1)
    JavaExecutors.spawn(spawned.countDown())
    assertTrue(spawned.await(5, TimeUnit.SECONDS))

    val ticks = new CountDownLatch(3)
    val task = JavaExecutors.fixedRate(10.millis, ticks.countDown())
    assertTrue(ticks.await(5, TimeUnit.SECONDS))
    task.cancel()
    assertTrue(task.isCancelled)

    val interrupted = new CountDownLatch(1)
    // Leaving using closes the runner, which the test expects to interrupt the ten-second sleep.
    using(new ThreadRunner) { runner =>
      runner.runInThread {
        try Thread.sleep(10000) catch { case _: InterruptedException => interrupted.countDown() }
      }
    }
    assertTrue(interrupted.await(5, TimeUnit.SECONDS))
  }

  @Test def usingClosesTheResourceAlsoWhenTheActionThrows(): Unit = {
    class Resource extends AutoCloseable {
      var closed = false
      override def close(): Unit = closed = true
    }
    val resource = new Resource
    assertEquals(42, using(resource)(_ => 42))
    assertTrue(resource.closed)

    val optional = new Resource
    // The action's exception reaches the caller, and the resource inside the Option is still
    // closed.
    assertThrows(classOf[IllegalStateException], () => using(Option(optional))(_ => throw new IllegalStateException))
    assertTrue(optional.closed)
  }

  @Test def clockTellsTheTime(): Unit = {
    assertTrue(math.abs(Clock.now.toMillis - System.currentTimeMillis) < 1000)
    val start = Clock.highResNow
    Thread.sleep(5)
    // highResNow values subtract to a duration of at least the 5 ms slept.
    assertTrue(Clock.highResNow - start >= 5.millis)
  }

  @Test def propertiesAreParsed(): Unit = {
    assertEquals(Map("a" -> "1", "b" -> "2"), DelimitedPropertiesParser.parseSemicolonDelimited("a:1;b:2"))
    // The empty pair between the commas is skipped; a pair without a colon makes parse throw.
    assertEquals(Map("a" -> "1", "b" -> "2"), DelimitedPropertiesParser.parse("a:1,,b:2", ','))
    assertThrows(classOf[Exception], () => DelimitedPropertiesParser.parse("a:1,b-2", ','))
  }
}
