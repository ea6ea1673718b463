package improbable.logging

/**
 * When a single Throwable follows the message, Scala picks the overload that needs no varargs
 * expansion, so it binds to `cause` rather than to `args`. Primitive values passed as `args` must
 * be boxed to fit AnyRef. The *Every variants take `message` by name, so the caller's expression
 * is not evaluated at the call site. infoEvery(count, message) is the exception: it takes a plain
 * String that is built on every call.
 */
trait Logger {
  /**
   * Log a message at error level.
   */
  def error(message: String)

  /**
   * Log a message with a specific cause at error level.
   */
  def error(message: String, cause: Throwable)

  /**
   * Log a message at error level with supplied arguments.
   */
  def error(message: String, args: AnyRef*)

  /**
   * Logs a message every time an error happens `count` number of times
   */
  def errorEvery(count: Int, message: => String)

  /**
   * Logs a message every time an error happens `count` number of times
   */
  def errorEvery(count: Int, message: => String, cause: Throwable)

  /**
   * Log a message at warning level.
   */
  def warn(message: String)

  /**
   * Log a message with a specific cause at warning level.
   */
  def warn(message: String, cause: Throwable)

  /**
   * Log a message at warning level with supplied arguments.
   */
  def warn(message: String, args: AnyRef*)

  /**
   * Logs a message every time a warning happens `count` number of times
   */
  def warnEvery(count: Int, message: => String)

  /**
   * Logs a message every time a warning happens `count` number of times
   */
  def warnEvery(count: Int, message: => String, cause: Throwable)

  /**
   * Log a message at info level.
   */
  def info(message: String)

  /**
   * Log a message with a specific cause at info level.
   */
  def info(message: String, cause: Throwable)

  /**
   * Log a message at info level with supplied arguments.
   */
  def info(message: String, args: AnyRef*)

  /**
   * Logs a message every time an info message happens `count` number of times
   */
  def infoEvery(count: Int, message: String)

  /**
   * Logs a message every time an info message happens `count` number of times
   */
  def infoEvery(count: Int, message: => String, cause: Throwable)

  /**
   * Log a message at debug level.
   */
  def debug(message: String)

  /**
   * Log a message with a specific cause at debug level.
   */
  def debug(message: String, cause: Throwable)

  /**
   * Log a message at debug level with supplied arguments.
   */
  def debug(message: String, args: AnyRef*)

  /**
   * Logs a message every time a debug message happens `count` number of times
   */
  def debugEvery(count: Int, message: => String)

  /**
   * Logs a message every time a debug message happens `count` number of times
   */
  def debugEvery(count: Int, message: => String, cause: Throwable)

  /**
   * Log a message at trace level.
   */
  def trace(message: String)

  /**
   * Log a message with a specific cause at trace level.
   */
  def trace(message: String, cause: Throwable)

  /**
   * Log a message at trace level with supplied arguments.
   */
  def trace(message: String, args: AnyRef*)

  /**
   * Logs a message every time a trace message happens `count` number of times
   */
  def traceEvery(count: Int, message: => String)

  /**
   * Logs a message every time a trace message happens `count` number of times
   */
  def traceEvery(count: Int, message: => String, cause: Throwable)
}
