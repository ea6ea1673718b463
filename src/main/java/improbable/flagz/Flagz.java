/*
 * Creates flags through one shared factory that is loaded reflectively by a fixed class name when
 * this class is first initialized. Each static method passes its default value straight to that
 * factory and returns the flag it builds.
 */
package improbable.flagz;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Entry point into flag creation.
 */
public class Flagz {

  /**
   * Loading happens once, in the static initializer. If it fails, the IllegalStateException
   * surfaces as an ExceptionInInitializerError the first time this class is used.
   */
  private static final FlagFactory factory = loadFactory();

  public static <N extends Number> Flag<N> valueOf(N value) {
    return factory.valueOf(value);
  }

  public static Flag<Boolean> valueOf(Boolean value) {
    return factory.valueOf(value);
  }

  public static <E extends Enum<E>> Flag<E> valueOf(E value) {
    return factory.valueOf(value);
  }

  public static Flag<String> valueOf(String value) {
    return factory.valueOf(value);
  }

  public static <K, V> Flag<Map<K, V>> valueOf(Map<K, V> value) {
    return factory.valueOf(value);
  }

  public static <V> Flag<List<V>> valueOf(List<V> value) {
    return factory.valueOf(value);
  }
  
  public static <V> Flag<Set<V>> valueOf(Set<V> value) {
    return factory.valueOf(value);
  }

  /**
   * Each override forwards its argument to the matching static method above, which in turn calls
   * whatever factory was loaded.
   */
  public static class FactoryImpl implements FlagFactory {
    @Override
    public <N extends Number> Flag<N> valueOf(N value) {
      return Flagz.valueOf(value);
    }

    @Override
    public Flag<Boolean> valueOf(Boolean value) {
      return Flagz.valueOf(value);
    }

    @Override
    public <E extends Enum<E>> Flag<E> valueOf(E value) {
      return Flagz.valueOf(value);
    }

    @Override
    public Flag<String> valueOf(String value) {
      return Flagz.valueOf(value);
    }

    @Override
    public <K, V> Flag<Map<K, V>> valueOf(Map<K, V> value) {
      return Flagz.valueOf(value);
    }

    @Override
    public <V> Flag<List<V>> valueOf(List<V> value) {
      return Flagz.valueOf(value);
    }

    @Override
    public <V> Flag<Set<V>> valueOf(Set<V> value) {
      return Flagz.valueOf(value);
    }
  }

  private static FlagFactory loadFactory() {
    try {
      // The named class must have an accessible no-argument constructor and must implement
      // FlagFactory, or the cast fails.
      return (FlagFactory) Flagz.class.getClassLoader()
              .loadClass("improbable.gsim.api.flagz.java.FlagFactoryImpl")
              .newInstance();
    } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
      throw new IllegalStateException("Could not load FlagFactory", e);
    }
  }
}
