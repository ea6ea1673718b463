/*
 * Adapts the library's Logger to SLF4J. LoggerFactoryImpl wraps each SLF4J logger, looked up by
 * class or by name, in a new Slf4jLogger. All its level methods reach log, which sets level, cause
 * and {} arguments through SLF4J's fluent builder. The *Every methods go through every, which
 * keeps one call counter per level for that wrapper, so two loggers for one name count separately.
 */
package improbable.gsim.api.logging

import java.util.concurrent.atomic.AtomicLong

import improbable.logging.{Logger, Logging}
import org.slf4j.LoggerFactory
import org.slf4j.event.Level

/**
 * Loaded by name by [[Logging]]; each logger hands its lines on to SLF4J.
 */
class LoggerFactoryImpl extends Logging.LoggerFactory {
  override def getLogger(clazz: Class[_]): Logger = new Slf4jLogger(LoggerFactory.getLogger(clazz))

  override def getLogger(name: String): Logger = new Slf4jLogger(LoggerFactory.getLogger(name))
}

/**
 * The *Every methods count their calls per level and log on every count-th one.
 */
class Slf4jLogger(underlying: org.slf4j.Logger) extends Logger {
  /**
   * One AtomicLong per level, never reset and shared by all *Every calls at that level whatever
   * their message or count, so concurrent callers each get a distinct count.
   */
  private val calls = Level.values.map(_ -> new AtomicLong).toMap

  private def log(level: Level, message: String, cause: Throwable = null, args: Seq[AnyRef] = Nil): Unit =
    underlying.atLevel(level).setCause(cause).log(message, args: _*)

  /**
   * The message is by-name and built only when logged; with count 3, calls 1 to 7 log on counts 3
   * and 6. A count of zero throws ArithmeticException.
   */
  private def every(level: Level, count: Int, message: => String, cause: Throwable = null): Unit =
    if (calls(level).incrementAndGet() % count == 0) log(level, message, cause)

  override def error(message: String): Unit = log(Level.ERROR, message)

  /**
   * A Throwable second argument picks this overload over the varargs one, so it is logged as the
   * cause rather than as a {} argument.
   */
  override def error(message: String, cause: Throwable): Unit = log(Level.ERROR, message, cause)

  override def error(message: String, args: AnyRef*): Unit = log(Level.ERROR, message, args = args)

  override def errorEvery(count: Int, message: => String): Unit = every(Level.ERROR, count, message)

  override def errorEvery(count: Int, message: => String, cause: Throwable): Unit = every(Level.ERROR, count, message, cause)

  override def warn(message: String): Unit = log(Level.WARN, message)

  override def warn(message: String, cause: Throwable): Unit = log(Level.WARN, message, cause)

  override def warn(message: String, args: AnyRef*): Unit = log(Level.WARN, message, args = args)

  override def warnEvery(count: Int, message: => String): Unit = every(Level.WARN, count, message)

  override def warnEvery(count: Int, message: => String, cause: Throwable): Unit = every(Level.WARN, count, message, cause)

  override def info(message: String): Unit = log(Level.INFO, message)

  override def info(message: String, cause: Throwable): Unit = log(Level.INFO, message, cause)

  override def info(message: String, args: AnyRef*): Unit = log(Level.INFO, message, args = args)

  /**
   * Here message is a plain String, so it is built on every call, logged or not.
   */
  override def infoEvery(count: Int, message: String): Unit = every(Level.INFO, count, message)

  override def infoEvery(count: Int, message: => String, cause: Throwable): Unit = every(Level.INFO, count, message, cause)

  override def debug(message: String): Unit = log(Level.DEBUG, message)

  override def debug(message: String, cause: Throwable): Unit = log(Level.DEBUG, message, cause)

  override def debug(message: String, args: AnyRef*): Unit = log(Level.DEBUG, message, args = args)

  override def debugEvery(count: Int, message: => String): Unit = every(Level.DEBUG, count, message)

  override def debugEvery(count: Int, message: => String, cause: Throwable): Unit = every(Level.DEBUG, count, message, cause)

  override def trace(message: String): Unit = log(Level.TRACE, message)

  override def trace(message: String, cause: Throwable): Unit = log(Level.TRACE, message, cause)

  override def trace(message: String, args: AnyRef*): Unit = log(Level.TRACE, message, args = args)

  override def traceEvery(count: Int, message: => String): Unit = every(Level.TRACE, count, message)

  override def traceEvery(count: Int, message: => String, cause: Throwable): Unit = every(Level.TRACE, count, message, cause)
}
