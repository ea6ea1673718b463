/*
 * Tests flags made with Flagz and ScalaFlagz directly, and those of ServerFlags set through
 * FlagParser.parse. ServerFlags is an object, so its flags are shared by every test in the JVM.
 * The refusal test therefore compares port before and after rather than to a fixed value, which
 * keeps it independent of test order.
 */
package improbable.flagz

import java.util.concurrent.TimeUnit
import java.{lang, util}

import improbable.gsim.api.flagz.FlagParser
import org.junit.Assert._
import org.junit.Test

object ServerFlags extends FlagContainer {
  /**
   * Refuses zero and below, which --port=-1 relies on; the altName p lets --p=9090 set it.
   */
  @FlagInfo(help = "Port to listen on", altName = "p")
  val port = ScalaFlagz.valueOf(8080).withValidator(_ > 0)

  /**
   * name overrides the field name hostList; with no altName, altName() is null.
   */
  @FlagInfo(name = "hosts", help = "Hosts to serve")
  val hostList = ScalaFlagz.valueOf(List("localhost"))

  @FlagInfo(help = "Weights by host")
  val weights = ScalaFlagz.valueOf(Map("localhost" -> 1))

  @FlagInfo(help = "Unit of the timeout")
  val timeUnit = Flagz.valueOf(TimeUnit.SECONDS)

  @FlagInfo(help = "Retry delays")
  val delays: Flag[util.List[lang.Long]] = Flagz.valueOf(new util.ArrayList[lang.Long])

  @FlagInfo(help = "Verbose output")
  val verbose = ScalaFlagz.valueOf(false)
}

class FlagzTest {

  @Test def flagsFromJava(): Unit = {
    val count = Flagz.valueOf(Int.box(3))
    var heard = List.empty[Integer]
    count.withValidator(_ > 0).withListener(heard ::= _)
    count.accept(5)
    assertEquals((Int.box(5), Int.box(3), List(5)), (count.get, count.defaultValue, heard))
    // A refused value leaves both the value and the listeners untouched.
    assertThrows(classOf[IllegalArgumentException], () => count.accept(-1))
    assertEquals((Int.box(5), List(5)), (count.get, heard))

    assertEquals(lang.Boolean.TRUE, Flagz.valueOf(lang.Boolean.TRUE).get)
    assertEquals(TimeUnit.DAYS, Flagz.valueOf(TimeUnit.DAYS).get)
    assertEquals("text", Flagz.valueOf("text").get)
    assertEquals(util.Map.of("a", 1), Flagz.valueOf(util.Map.of("a", 1)).get)
    assertEquals(util.Arrays.asList(1), Flagz.valueOf(util.Arrays.asList(1)).get)
    assertEquals(util.Collections.singleton(1), Flagz.valueOf(util.Collections.singleton(1)).get)
  }

  @Test def flagsFromScala(): Unit = {
    assertEquals(Seq[Any](1, 2L, 3f, 4d, 5.toShort, 6.toByte, true), Seq(ScalaFlagz.valueOf(1).get, ScalaFlagz.valueOf(2L).get,
      ScalaFlagz.valueOf(3f).get, ScalaFlagz.valueOf(4d).get, ScalaFlagz.valueOf(5.toShort).get,
      ScalaFlagz.valueOf(6.toByte).get, ScalaFlagz.valueOf(true).get))
    assertEquals(Map(1 -> "a"), ScalaFlagz.valueOf(Map(1 -> "a")).get)
    assertEquals(List(1), ScalaFlagz.valueOf(List(1)).get)
    assertEquals(Set(1), ScalaFlagz.valueOf(Set(1)).get)
  }

  @Test def flagsAreSetFromTheCommandLine(): Unit = {
    var heard = List.empty[Integer]
    // Listeners are never removed, so each run adds one more to the shared flag.
    ServerFlags.port.withListener(heard ::= _)
    // serve and -x do not match the argument form and are skipped; --p uses the altName.
    FlagParser.parse(Array("serve", "-x", "--p=9090", "--hosts=a,b", "--weights=a:2,b:3", "--timeUnit=MINUTES",
      "--delays=10,20", "--verbose=true"), "improbable.flagz")

    import ServerFlags._
    assertEquals(("port", "p", "Port to listen on"), (port.name, port.altName, port.help))
    assertEquals(("hosts", null), (hostList.name, hostList.altName))
    assertEquals((9090, List(9090)), (port.get.intValue, heard))
    assertEquals(List("a", "b"), hostList.get)
    assertEquals(Map("a" -> 2, "b" -> 3), weights.get)
    assertEquals(TimeUnit.MINUTES, timeUnit.get)
    assertEquals(util.Arrays.asList(10L, 20L), delays.get)
    assertEquals(true, verbose.get)
  }

  @Test def badArgumentsAreRefused(): Unit = {
    val port = ServerFlags.port.get
    // One each of unknown name, failed conversion, validator refusal and unknown enum constant;
    // every message must name the flag, e.g. port.
    Seq("--nosuchflag=1", "--port=eighty", "--port=-1", "--timeUnit=FORTNIGHTS").foreach { argument =>
      val refused = assertThrows(classOf[IllegalArgumentException], () => FlagParser.parse(Array(argument), "improbable.flagz"))
      assertTrue(refused.getMessage, refused.getMessage.contains(argument.drop(2).takeWhile(_ != '=')))
    }
    assertEquals(port, ServerFlags.port.get)
  }
}
