/*
 * Base for user metric reporters: it loads a metric factory by class name through reflection,
 * rejects one reserved namespace, and returns gauge, histogram and counter builders preset with
 * the namespace, the subclass's subsystem and the shared label names.
 */
package improbable.metrics

import improbable.metrics.Metrics.MetricFactory
import improbable.util.reflection.SystemReflection

abstract class UserMetricsReporter(namespace: String) {
  val metricsFactory: MetricFactory = SystemReflection.getClassByName("improbable.gsim.api.metrics.MetricFactoryImpl").newInstance().asInstanceOf[MetricFactory]

  // The check ignores case, so 'Improbable' is rejected too; the factory has already been loaded
  // by the time this throws.
  if (namespace.toLowerCase == "improbable") {
    throw new IllegalArgumentException(s"User Metrics namespace cannot be 'improbable'.  Namespace provided: $namespace")
  }

  /**
   * Builders read this abstract value when they are called, after the subclass has set it; the
   * shared label names default to none.
   */
  val subsystem: String
  val labelNamesForAllMetrics: Array[String] = Array[String]()

  def gaugeBuilder(name: String): Metrics.GaugeBuilder = {
    metricsFactory.gaugeBuilder(name)
      .namespace(namespace)
      .subsystem(subsystem)
      .labelNames(labelNamesForAllMetrics: _*)
  }

  def histogramBuilder(name: String): Metrics.HistogramBuilder = {
    metricsFactory.histogramBuilder(name)
      .namespace(namespace)
      .subsystem(subsystem)
      .labelNames(labelNamesForAllMetrics: _*)
  }

  def counterBuilder(name: String): Metrics.CounterBuilder = {
    metricsFactory.counterBuilder(name)
      .namespace(namespace)
      .subsystem(subsystem)
      .labelNames(labelNamesForAllMetrics: _*)
  }
}
