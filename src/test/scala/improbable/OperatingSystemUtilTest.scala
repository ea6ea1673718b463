/*
 * Checks that both OperatingSystemUtil objects name the running system as os.name suggests, with
 * any system that is neither Windows nor Linux expected as Mac.
 */
package improbable

import org.junit.Assert._
import org.junit.Test

class OperatingSystemUtilTest {

  @Test def bothUtilsNameTheRunningSystem(): Unit = {
    val expected = System.getProperty("os.name").toLowerCase match {
      case name if name.contains("windows") => "Windows"
      case name if name.contains("linux") => "Linux"
      case _ => "Mac"
    }
    assertEquals(expected, OperatingSystemUtil.currentOperatingSystem.toString)
    assertEquals(expected, improbable.os.OperatingSystemUtil.currentOperatingSystem().name)
  }
}
