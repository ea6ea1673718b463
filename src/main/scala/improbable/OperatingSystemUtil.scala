package improbable

/** Utility for getting information about the operating system.
  */
object OperatingSystemUtil {

  /**
    * Returns the operating system of the current machine that we are running on.
    *
    * @throws RuntimeException if the current OS is not in [[OperatingSystem]].
    * @return the operating system of the current machine.
    */
  def currentOperatingSystem: OperatingSystem.Value = {
    val name = System.getProperty("os.name").toLowerCase

    // Case-insensitive substring match, e.g. "Mac OS X" becomes "mac os x" and yields Mac; the
    // first matching branch wins.
    if (name.contains("windows")) {
      OperatingSystem.Windows
    } else if (name.contains("linux")) {
      OperatingSystem.Linux
    } else if (name.contains("mac")) {
      OperatingSystem.Mac
    } else {
      throw new RuntimeException(s"Unrecognized operating system: $name")
    }
  }
}
