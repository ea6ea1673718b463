package improbable.flagz;

import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

/**
 * Provides access to a flag to get, set and install validators and listeners.
 */
public interface Flag<T> extends Supplier<T>, Consumer<T> {

  /**
   * Flag is both a Supplier and a Consumer, so it can be passed wherever either is expected.
   */
  T get();

  T defaultValue();

  void accept(T value);

  String name();

  /**
   * This may return null, so callers must check before using it.
   */
  @Nullable
  String altName();

  String help();

  Flag<T> withValidator(Predicate<T> validator);

  Flag<T> withListener(Consumer<T> listener);

}
