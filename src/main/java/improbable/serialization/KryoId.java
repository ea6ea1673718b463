/*
 * Tags a class at runtime with an integer id and declares a maximum id constant.
 */
package improbable.serialization;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface KryoId {

  int MAX_KRYO_ID = 10_000;

  int id();
}
