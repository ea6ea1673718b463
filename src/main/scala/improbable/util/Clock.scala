package improbable.util

import scala.concurrent.duration._

trait Clock {
  /** Returns the current time since epoch
    */
  def now: FiniteDuration

  /** Returns the current time as a monotonic counter from some arbitrary but fixed point in the past
    *
    * Can be used for time taking measurements
    */
  def highResNow: FiniteDuration
}

/** A default implementation of a clock, backed by the host machines' system clock
  */
object Clock extends Clock {
  private val SYSTEM_UTC_CLOCK = java.time.Clock.systemUTC()
  /**
   * FiniteDuration rejects Long.MinValue nanoseconds, so this is the smallest value it can hold.
   */
  val MINIMUM = FiniteDuration(Long.MinValue + 1, NANOSECONDS)

  /**
   * Wall time in millisecond precision; it can jump if the system clock changes.
   */
  override def now: FiniteDuration = FiniteDuration(SYSTEM_UTC_CLOCK.millis(), MILLISECONDS)
  /**
   * Only meaningful as a difference between two readings.
   */
  override def highResNow: FiniteDuration = System.nanoTime().nanos
}
