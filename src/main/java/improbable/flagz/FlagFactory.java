/*
 * Declares one flag constructor per supported default-value type (numbers, booleans, enums,
 * strings, maps, lists, sets), each returning a flag of that type.
 */
package improbable.flagz;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface FlagFactory {

  <N extends Number> Flag<N> valueOf(N value);

  Flag<Boolean> valueOf(Boolean value);

  <E extends Enum<E>> Flag<E> valueOf(E value);

  Flag<String> valueOf(String value);

  <K, V> Flag<Map<K, V>> valueOf(Map<K, V> value);

  <V> Flag<List<V>> valueOf(List<V> value);

  <V> Flag<Set<V>> valueOf(Set<V> value);
}
