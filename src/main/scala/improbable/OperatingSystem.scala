package improbable

/** Enum of most common operating systems.
  *
  */
object OperatingSystem extends Enumeration {
  /**
   * Ids follow declaration order: Windows 0, Linux 1, Mac 2.
   */
  val Windows, Linux, Mac = Value
}
