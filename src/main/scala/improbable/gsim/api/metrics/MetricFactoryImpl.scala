/*
 * Adapts the library's metric builders to the Prometheus simple client. Each *Builder method
 * starts a client builder under the given name inside a BuilderImpl that forwards the shared
 * settings. register() then registers the client collector and wraps it. Each wrapper is itself
 * the unlabelled child, holding the collector's own update method as a function, while labels(...)
 * wraps the client's child for those label values.
 */
package improbable.gsim.api.metrics

import improbable.metrics.Metrics
import improbable.metrics.Metrics._
import io.prometheus.client

/**
 * Loaded by name by [[improbable.metrics.UserMetricsReporter]]; hands each metric on to the Prometheus
 * simple client, registered in its default registry.
 */
class MetricFactoryImpl extends Metrics.MetricFactory {
  override def counterBuilder(name: String): CounterBuilder =
    new BuilderImpl[CounterBuilder, client.Counter.Builder](client.Counter.build().name(name)) with CounterBuilder {
      override def register(): Counter = new CounterImpl(builder.register())
    }

  override def gaugeBuilder(name: String): GaugeBuilder =
    new BuilderImpl[GaugeBuilder, client.Gauge.Builder](client.Gauge.build().name(name)) with GaugeBuilder {
      override def register(): Gauge = new GaugeImpl(builder.register())
    }

  override def histogramBuilder(name: String): HistogramBuilder =
    new BuilderImpl[HistogramBuilder, client.Histogram.Builder](client.Histogram.build().name(name)) with HistogramBuilder {
      // Bounds are start times factor to the powers 0 up to count−1, so (1, 2, 4) gives 1, 2, 4,
      // 8.
      override def exponentialBuckets(start: Double, factor: Double, count: Int): HistogramBuilder = {
        builder.exponentialBuckets(start, factor, count)
        // Returns the library builder, not the client one, so chained calls stay typed as
        // HistogramBuilder.
        this
      }

      override def register(): Histogram = new HistogramImpl(builder.register())
    }
}

/**
 * Carries each setting to the simple client's builder `builder`.
 */
abstract class BuilderImpl[B <: CollectorBuilder[B], S <: client.SimpleCollector.Builder[S, _]](val builder: S)
  extends CollectorBuilder[B] { this: B =>
  /**
   * The self-type B lets each setter return this as the concrete builder, so calls chain.
   */
  override def labelNames(labelNames: String*): B = { builder.labelNames(labelNames: _*); this }

  override def namespace(value: String): B = { builder.namespace(value); this }

  override def subsystem(value: String): B = { builder.subsystem(value); this }

  override def help(value: String): B = { builder.help(value); this }
}

/**
 * inc() is inc(1); the function decides what gets incremented, the whole collector or a labelled
 * child.
 */
class CounterChildImpl(increase: Double => Unit) extends CounterChild {
  override def inc(): Unit = increase(1)

  override def inc(amount: Double): Unit = increase(amount)
}

class CounterImpl(counter: client.Counter) extends CounterChildImpl(counter.inc) with Counter {
  override def labels(labels: String*): CounterChild = new CounterChildImpl(counter.labels(labels: _*).inc)
}

class GaugeChildImpl(increase: Double => Unit, setTo: Double => Unit) extends GaugeChild {
  override def inc(): Unit = increase(1)

  /**
   * dec() adds −1 through the same function as inc.
   */
  override def dec(): Unit = increase(-1)

  override def set(value: Double): Unit = setTo(value)
}

class GaugeImpl(gauge: client.Gauge) extends GaugeChildImpl(gauge.inc, gauge.set) with Gauge {
  override def labels(labels: String*): GaugeChild = {
    val child = gauge.labels(labels: _*)
    new GaugeChildImpl(child.inc, child.set)
  }
}

class HistogramChildImpl(record: Double => Unit) extends HistogramChild {
  override def observe(value: Double): Unit = record(value)
}

class HistogramImpl(histogram: client.Histogram) extends HistogramChildImpl(histogram.observe) with Histogram {
  override def labels(labels: String*): HistogramChild = new HistogramChildImpl(histogram.labels(labels: _*).observe)
}
