/*
 * Example program that reads its flags from the arguments and logs them. It moves Coordinates from
 * zero by one fixed step, steps times, counting each step on a Prometheus counter. It then prints
 * the end point, its protobuf form and the counter read from the default registry. Flags are
 * parsed first because everything after reads them.
 */
package example

import improbable.flagz.{FlagContainer, FlagInfo, ScalaFlagz}
import improbable.gsim.api.flagz.FlagParser
import improbable.logging.LazyLogging
import improbable.math.{Coordinates, Vector3d}
import improbable.metrics.UserMetricsReporter
import io.prometheus.client.CollectorRegistry

/**
 * A short program that uses the library as a caller would; the README says how to run it.
 */
object ExampleFlags extends FlagContainer {
  @FlagInfo(help = "How many steps to walk", altName = "n")
  val steps = ScalaFlagz.valueOf(3)

  @FlagInfo(help = "Who walks")
  val walkers = ScalaFlagz.valueOf(List("Ada"))

  @FlagInfo(help = "Walk backwards")
  val backwards = ScalaFlagz.valueOf(false)
}

class WalkMetrics extends UserMetricsReporter("example") {
  override val subsystem = "walk"
}

object Example extends LazyLogging {
  def main(args: Array[String]): Unit = {
    FlagParser.parse(args, "example")
    import ExampleFlags._
    logger.info("steps={}, walkers={}, backwards={}", steps.get, walkers.get, backwards.get)

    val stepsWalked = new WalkMetrics().counterBuilder("steps_total").help("Steps walked").register()
    // With the default 3 steps of (1, 0, 2) the walk ends at (3, 0, 6), about 6.708 m from zero.
    val step = if (backwards.get) -Vector3d(1, 0, 2) else Vector3d(1, 0, 2)
    var position = Coordinates.zero
    (1 to steps.get).foreach { _ =>
      position += step
      stepsWalked.inc()
    }
    val message = position._protoMsg
    println(s"${walkers.get.mkString(" and ")} walked to $position, ${position.distanceTo(Coordinates.zero)} m from the start")
    println(s"As a protobuf message: ${message.toString.trim.replace('\n', ' ')}; read back: ${new Coordinates(message)}")
    // The sample name joins namespace, subsystem and metric name with underscores.
    println(s"Steps counted: ${CollectorRegistry.defaultRegistry.getSampleValue("example_walk_steps_total")}")
  }
}
