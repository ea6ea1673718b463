/*
 * Defines the metric API as interfaces only. A factory hands out a builder per metric name. The
 * builder's chained setters configure labels, namespace, subsystem and help, and register()
 * returns the counter, gauge or histogram.
 */
package improbable.metrics;

public class Metrics {

  public interface MetricFactory {

    public CounterBuilder counterBuilder(String name);

    public GaugeBuilder gaugeBuilder(String name);

    public HistogramBuilder histogramBuilder(String name);

  }

  /**
   * The collector returned by register() is both a collector and a child. Its own inc calls act on
   * it directly, while labels(...) yields a separate CounterChild for particular label values.
   */
  public interface CounterBuilder extends Metrics.CollectorBuilder<CounterBuilder> {
    public Counter register();
  }

  public interface Counter extends Collector<CounterChild>, CounterChild {
  }

  public interface CounterChild {

    void inc();

    void inc(final double amount);
  }

  public interface GaugeBuilder extends Metrics.CollectorBuilder<GaugeBuilder> {
    public Gauge register();
  }

  public interface Gauge extends Collector<GaugeChild>, GaugeChild {
  }

  public interface GaugeChild {

    void inc();

    void dec();

    void set(final double value);
  }

  public interface HistogramBuilder extends CollectorBuilder<HistogramBuilder> {
    /**
     * Unlike counters and gauges, histograms can also be given bucket settings: a start, a base
     * and a count. The method returns the same builder type so calls can keep chaining.
     */
    HistogramBuilder exponentialBuckets(final double bucket_start, final double base, final int count);

    Histogram register();
  }

  public interface Histogram extends Collector<HistogramChild>, HistogramChild {
  }

  public interface HistogramChild {

    void observe(final double value);
  }

  private interface Collector<C> {
    C labels(String... labels);
  }

  /**
   * B is the concrete builder type. Each setter returns B, so a chain such as
   * labelNames(...).help(...) keeps access to register().
   */
  public interface CollectorBuilder<B extends CollectorBuilder> {
    B labelNames(String... labelName);

    B namespace(String value);

    B subsystem(String value);

    B help(String value);
  }
}
