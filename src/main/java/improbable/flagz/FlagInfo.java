/*
 * Defines a field annotation, kept at runtime, carrying a flag's required help text and optional
 * names.
 */
package improbable.flagz;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FlagInfo {

  String help();

  String name() default "";

  String altName() default "";
}
