package improbable.logging

/**
 * This trait is intended for use as a mixin into any class that requires logging. It provides
 * a single `logger` field for convenience.
 */

trait LazyLogging {
  /**
   * getClass is the runtime class, so loggers are named after the concrete subclass.
   */
  protected lazy val logger = Logging.getLogger(getClass)
}
