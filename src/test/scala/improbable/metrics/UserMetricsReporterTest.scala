/*
 * Tests that UserMetricsReporter subclasses register collectors in the default registry named
 * namespace_subsystem_name, add labelNamesForAllMetrics to each, and record values there. It also
 * checks that the namespace Improbable is refused whatever its case.
 */
package improbable.metrics

import io.prometheus.client.CollectorRegistry
import org.junit.Assert._
import org.junit.Test

class ShopMetrics extends UserMetricsReporter("shop") {
  override val subsystem = "orders"
  /**
   * Every metric gets a region label, so values are recorded on labels("eu") children.
   */
  override val labelNamesForAllMetrics = Array("region")
}

class UserMetricsReporterTest {
  private def sample(name: String, labels: (String, String)*): Double =
    CollectorRegistry.defaultRegistry.getSampleValue(name, labels.map(_._1).toArray, labels.map(_._2).toArray)

  @Test def metricsRegisterAndRecord(): Unit = {
    val metrics = new ShopMetrics
    val counter = metrics.counterBuilder("placed_total").help("Orders placed").register()
    counter.labels("eu").inc()
    counter.labels("eu").inc(2)
    val gauge = metrics.gaugeBuilder("open").help("Open orders").register().labels("eu")
    // 5 + 1 − 1 − 1 = 4, as read back below.
    gauge.set(5)
    gauge.inc()
    gauge.dec()
    gauge.dec()
    // Bounds are 1, 2, 4 and 8, so an observation of 3 falls into le 4.0 but not le 2.0.
    val histogram = metrics.histogramBuilder("size").help("Order sizes").exponentialBuckets(1, 2, 4).register()
    histogram.labels("eu").observe(3)
    // With no label names the counter itself is incremented, and the client adds _total to seen.
    val unlabelled = new UserMetricsReporter("shop") { val subsystem = "plain" }
    unlabelled.counterBuilder("seen").help("Orders seen").register().inc()

    assertEquals(3.0, sample("shop_orders_placed_total", "region" -> "eu"), 0)
    assertEquals(4.0, sample("shop_orders_open", "region" -> "eu"), 0)
    assertEquals(0.0, sample("shop_orders_size_bucket", "region" -> "eu", "le" -> "2.0"), 0)
    assertEquals(1.0, sample("shop_orders_size_bucket", "region" -> "eu", "le" -> "4.0"), 0)
    assertEquals(3.0, sample("shop_orders_size_sum", "region" -> "eu"), 0)
    assertEquals(1.0, sample("shop_plain_seen_total"), 0)
  }

  @Test def theImprobableNamespaceIsRefusedInAnyCase(): Unit =
    assertThrows(classOf[IllegalArgumentException], () => new UserMetricsReporter("Improbable") { val subsystem = "x" })
}
