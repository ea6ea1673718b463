package improbable.gsim.api.flagz.java;

import java.util.List;
import java.util.Map;
import java.util.Set;

import improbable.flagz.Flag;
import improbable.flagz.FlagFactory;
import improbable.gsim.api.flagz.FlagImpl;

/**
 * Loaded by name by Flagz: each flag holds the given default at first. This one is Java because
 * Scala cannot define the two overloads that differ only in their bounds (Number and Enum).
 */
public class FlagFactoryImpl implements FlagFactory {

  @Override
  public <N extends Number> Flag<N> valueOf(N value) {
    return new FlagImpl<>(value);
  }

  @Override
  public Flag<Boolean> valueOf(Boolean value) {
    return new FlagImpl<>(value);
  }

  @Override
  public <E extends Enum<E>> Flag<E> valueOf(E value) {
    return new FlagImpl<>(value);
  }

  @Override
  public Flag<String> valueOf(String value) {
    return new FlagImpl<>(value);
  }

  @Override
  public <K, V> Flag<Map<K, V>> valueOf(Map<K, V> value) {
    return new FlagImpl<>(value);
  }

  @Override
  public <V> Flag<List<V>> valueOf(List<V> value) {
    return new FlagImpl<>(value);
  }

  @Override
  public <V> Flag<Set<V>> valueOf(Set<V> value) {
    return new FlagImpl<>(value);
  }
}
