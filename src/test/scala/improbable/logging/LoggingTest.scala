/*
 * Tests the SLF4J-backed loggers end to end by capturing System.err, where the SLF4J simple logger
 * writes, and checking the lines it produced.
 */
package improbable.logging

import java.io.{ByteArrayOutputStream, PrintStream}

import org.junit.Assert._
import org.junit.Test

class Service extends LazyLogging {
  def work(): Unit = logger.info("working on {}", "a job")
}

class LoggingTest {
  // Set when the test instance is built, before its loggers are looked up, so debug and trace
  // lines under improbable.logging are written.
  System.setProperty("org.slf4j.simpleLogger.log.improbable.logging", "trace")

  /**
   * Swaps System.err for an autoflushing buffer while body runs, restores it even if body throws,
   * and splits what was written into lines.
   */
  private def stderrOf(body: => Unit): Seq[String] = {
    val buffer = new ByteArrayOutputStream
    val stderr = System.err
    System.setErr(new PrintStream(buffer, true))
    try body finally System.setErr(stderr)
    buffer.toString.split(System.lineSeparator).toSeq
  }

  @Test def everyLevelIsLogged(): Unit = {
    val lines = stderrOf {
      val logger = Logging.getLogger(classOf[LoggingTest])
      logger.error("an error")
      logger.warn("a warning with {} and {}", "one", Int.box(2))
      logger.info("information", new IllegalStateException("the cause"))
      logger.debug("debugging")
      logger.trace("tracing")
      Logging.getLogger("improbable.logging.named").info("by name")
      new Service().work()
    }
    // Only line endings are compared, so whatever the logger writes before the level is ignored.
    Seq("ERROR improbable.logging.LoggingTest - an error",
      "WARN improbable.logging.LoggingTest - a warning with one and 2",
      "INFO improbable.logging.LoggingTest - information",
      "java.lang.IllegalStateException: the cause",
      "DEBUG improbable.logging.LoggingTest - debugging",
      "TRACE improbable.logging.LoggingTest - tracing",
      "INFO improbable.logging.named - by name",
      "INFO improbable.logging.Service - working on a job"
    ).foreach(expected => assertTrue(s"$expected in $lines", lines.exists(_.endsWith(expected))))
  }

  @Test def everyLogsOnEveryCountthCallPerLevel(): Unit = {
    var built = 0
    val lines = stderrOf {
      val logger = Logging.getLogger("improbable.logging.every")
      (1 to 7).foreach { i => logger.debugEvery(3, { built += 1; s"debug $i" }) }
      (1 to 2).foreach(i => logger.errorEvery(2, s"error $i", new RuntimeException))
    }
    assertEquals(2, built)
    // Only lines containing " - " are kept, which drops the exception's stack lines; the second
    // errorEvery call is the one logged.
    assertEquals(Seq("debug 3", "debug 6", "error 2"),
      lines.collect { case line if line.contains(" - ") => line.split(" - ").last })
  }
}
