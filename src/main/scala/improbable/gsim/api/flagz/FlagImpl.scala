package improbable.gsim.api.flagz

import _root_.java.lang.reflect.Field
import _root_.java.util.function.{Consumer, Predicate}

import improbable.flagz.{Flag, FlagInfo}

/**
 * A flag holding its default until a value is accepted. Its name, altName and help come from the
 * `@FlagInfo` field that [[FlagParser]] binds it to.
 *
 * @param elementClasses the key and value, or element, classes of a Scala collection flag
 */
class FlagImpl[T](default: T, val elementClasses: Seq[Class[_]]) extends Flag[T] {
  @volatile private var value = default
  @volatile private[flagz] var field: Field = _
  private var validators = Vector.empty[Predicate[T]]
  private var listeners = Vector.empty[Consumer[T]]

  def this(default: T) = this(default, Nil)

  private def info: Option[FlagInfo] = Option(field).map(_.getAnnotation(classOf[FlagInfo]))

  override def get(): T = value

  override def defaultValue(): T = default

  override def accept(newValue: T): Unit = synchronized {
    if (!validators.forall(_.test(newValue))) {
      throw new IllegalArgumentException(s"Flag ${name()} refuses the value $newValue")
    }
    value = newValue
    listeners.foreach(_.accept(newValue))
  }

  override def name(): String = info.map(_.name).filter(_.nonEmpty).getOrElse(Option(field).map(_.getName).orNull)

  override def altName(): String = info.map(_.altName).filter(_.nonEmpty).orNull

  override def help(): String = info.map(_.help).orNull

  override def withValidator(validator: Predicate[T]): Flag[T] = synchronized {
    validators :+= validator
    this
  }

  override def withListener(listener: Consumer[T]): Flag[T] = synchronized {
    listeners :+= listener
    this
  }
}
