package improbable.flagz

import scala.reflect.ClassTag

/**
 * Scala friendly flag factory methods.
 *
 * @see [[Map]], [[List]] and [[Set]] - scala collection classes available for flags.
 *
 */
trait ScalaFlagFactory extends FlagFactory {
  /**
   * Construct a Map flag with `defaultValue`.
   *
   * @see [[Map]] - Scala collection class used for the value.
   *
   */
  def valueOf[K, V](defaultValue: Map[K, V])
                   (implicit keyTag: ClassTag[K],
                    valueTag: ClassTag[V]): Flag[Map[K, V]]

  /**
   * Construct a List flag with `defaultValue`.
   *
   * @see [[List]] - Scala collection class used for the value.
   *
   */
  def valueOf[E](defaultValue: List[E])(implicit tag: ClassTag[E]): Flag[List[E]]

  /**
   * Construct a Set flag with `defaultValue`.
   *
   * @see [[Set]] - Scala collection class used for the value.
   *
   */
  def valueOf[E](defaultValue: Set[E])(implicit tag: ClassTag[E]): Flag[Set[E]]
}
