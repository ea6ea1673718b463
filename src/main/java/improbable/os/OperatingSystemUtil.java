/*
 * Maps the JVM's os.name property to one of three enum values, using a case-insensitive substring
 * test.
 */
package improbable.os;

public class OperatingSystemUtil {

  public enum OperatingSystem {
    Linux,
    Mac,
    Windows
  }

  public static final OperatingSystem currentOperatingSystem() {
    final String osName = System.getProperty("os.name");
    final String lowerName = osName.toLowerCase();

    // Windows is tested first, then Linux, then Mac. For example, "Mac OS X" lowercases to "mac os
    // x" and matches only the last test. A name matching none of them, such as "SunOS", throws.
    if (lowerName.contains("windows")) {
      return OperatingSystem.Windows;
    } else if (lowerName.contains("linux")) {
      return OperatingSystem.Linux;
    } else if (lowerName.contains("mac")) {
      return OperatingSystem.Mac;
    } else {
      throw new IllegalStateException("Unrecognized operating system: " + osName);
    }
  }
}
