package improbable.gsim.api.flagz

import improbable.flagz.{Flag, ScalaFlagFactory}
import improbable.gsim.api.flagz.java.FlagFactoryImpl

import scala.reflect.ClassTag

/**
 * Loaded by name by [[improbable.flagz.ScalaFlagz]]; the element types of Scala collections are kept
 * for converting text into them.
 */
class ScalaFlagFactoryImpl extends FlagFactoryImpl with ScalaFlagFactory {
  override def valueOf[K, V](defaultValue: Map[K, V])
                            (implicit keyTag: ClassTag[K], valueTag: ClassTag[V]): Flag[Map[K, V]] =
    new FlagImpl(defaultValue, Seq(keyTag.runtimeClass, valueTag.runtimeClass))

  override def valueOf[E](defaultValue: List[E])(implicit tag: ClassTag[E]): Flag[List[E]] =
    new FlagImpl(defaultValue, Seq(tag.runtimeClass))

  override def valueOf[E](defaultValue: Set[E])(implicit tag: ClassTag[E]): Flag[Set[E]] =
    new FlagImpl(defaultValue, Seq(tag.runtimeClass))
}
