/*
 * Sets flags from `--name=value` arguments. containedFlags finds the @FlagInfo Flag fields of
 * FlagContainer subtypes under a package and binds each FlagImpl to its field. parse then maps
 * every name and altName to its flag, converts each matching argument and passes the value to
 * accept. convert picks the shape from the runtime type of the default value, and parseValue
 * converts single pieces. Binding must come first, because names and Java element classes are read
 * from the field.
 */
package improbable.gsim.api.flagz

import _root_.java.lang.invoke.MethodType
import _root_.java.lang.reflect.{Field, Modifier, ParameterizedType}
import _root_.java.{lang, util}

import improbable.flagz.{Flag, FlagContainer, FlagInfo}
import improbable.reflection.Reflections
import improbable.util.DelimitedPropertiesParser
import improbable.util.reflection.SystemReflection

import scala.collection.JavaConverters._
import scala.util.control.NonFatal

/**
 * Sets flags from a program's arguments.
 */
object FlagParser {
  /**
   * The name runs to the first '=' and the value is the rest, which may be empty or hold more '='.
   * "--weights=a:2,b:3" gives weights and a:2,b:3, while serve or -x do not match.
   */
  private val Argument = "--([^=]+)=(.*)".r

  private val parsers: Map[Class[_], String => Any] = Map(
    classOf[String] -> (text => text),
    classOf[lang.Boolean] -> (_.toBoolean),
    classOf[lang.Integer] -> (_.toInt),
    classOf[lang.Long] -> (_.toLong),
    classOf[lang.Float] -> (_.toFloat),
    classOf[lang.Double] -> (_.toDouble),
    classOf[lang.Short] -> (_.toShort),
    classOf[lang.Byte] -> (_.toByte))

  /**
   * Binds the `@FlagInfo` Flag fields of every [[FlagContainer]] under `packagePrefix` (the fields of
   * Scala objects, the static fields of Java classes), then accepts each `--name=value` or
   * `--altName=value` argument into its flag. Other arguments are left alone.
   *
   * @throws IllegalArgumentException for an unknown flag, a value that does not convert, or one that
   *                                  a validator refuses
   */
  def parse(args: Array[String], packagePrefix: String): Unit = {
    val flags = containedFlags(packagePrefix)
    val byName = flags.flatMap(flag => (flag.name +: Option(flag.altName).toSeq).map(_ -> flag)).toMap
    args.foreach {
      case Argument(name, text) =>
        // Arguments are applied in order, so when one throws, the flags of earlier arguments
        // already hold their new values.
        val flag = byName.getOrElse(name, throw new IllegalArgumentException(s"Unknown flag --$name"))
        val value =
          // Conversion failures are wrapped with the flag's name; a validator's refusal from
          // accept is thrown unchanged.
          try convert(text, flag)
          catch { case NonFatal(e) => throw new IllegalArgumentException(s"Flag --$name cannot take '$text'", e) }
        flag.accept(value)
      case _ =>
    }
  }

  private def containedFlags(packagePrefix: String): Seq[FlagImpl[Any]] =
    Reflections.create(packagePrefix).getSubTypesOf(classOf[FlagContainer]).asScala.toSeq.flatMap { container =>
      // A Scala object's class name ends in $, and its flags are instance fields of that one
      // instance. A Java class's flags are static fields, read with a null instance. The next
      // filters keep the two apart.
      val isObject = container.getName.endsWith("$")
      val instance = if (isObject) SystemReflection.getCompanionObject[AnyRef](container.getName.stripSuffix("$")) else null
      container.getDeclaredFields.toSeq
        .filter(field => field.isAnnotationPresent(classOf[FlagInfo]) && classOf[Flag[_]].isAssignableFrom(field.getType))
        .filter(field => Modifier.isStatic(field.getModifiers) != isObject)
        .map { field =>
          field.setAccessible(true)
          val flag = field.get(instance).asInstanceOf[FlagImpl[Any]]
          flag.field = field
          flag
        }
    }

  private def convert(text: String, flag: FlagImpl[Any]): Any = {
    // Lazy, so scalar flags never read the field's generic type. Scala collection flags carry
    // their element classes; Java ones are read from the declared type, e.g.
    // Flag[util.List[lang.Long]] gives Seq(lang.Long).
    lazy val classes = if (flag.elementClasses.nonEmpty) flag.elementClasses else declaredElementClasses(flag.field)
    lazy val elements = text.split(',').toSeq.filter(_.nonEmpty).map(parseValue(_, classes.head))
    lazy val entries = DelimitedPropertiesParser.parse(text, ',').map { case (key, value) =>
      parseValue(key, classes.head) -> parseValue(value, classes(1))
    }
    flag.defaultValue match {
      case _: util.List[_] => new util.ArrayList(elements.asJava)
      case _: util.Set[_] => new util.LinkedHashSet(elements.asJava)
      case _: util.Map[_, _] => new util.LinkedHashMap[Any, Any](entries.asJava)
      case _: List[_] => elements.toList
      case _: Set[_] => elements.toSet
      case _: Map[_, _] => entries
      // Enums are matched before the general case because a constant with a body has its own
      // subclass. Matching is by exact name, so MINUTES works and minutes does not.
      case default: Enum[_] => parseValue(text, default.getDeclaringClass)
      case default => parseValue(text, default.getClass)
    }
  }

  /** The element classes of a java.util collection, from the field's declared `Flag<Collection<...>>`. */
  private def declaredElementClasses(field: Field): Seq[Class[_]] = {
    val collection = field.getGenericType.asInstanceOf[ParameterizedType].getActualTypeArguments.head
    collection.asInstanceOf[ParameterizedType].getActualTypeArguments.toSeq.map {
      case parameterized: ParameterizedType => parameterized.getRawType.asInstanceOf[Class[_]]
      case plain => plain.asInstanceOf[Class[_]]
    }
  }

  private def parseValue(text: String, valueClass: Class[_]): Any =
    if (valueClass.isEnum) {
      valueClass.getEnumConstants.find(_.asInstanceOf[Enum[_]].name == text)
        .getOrElse(throw new IllegalArgumentException(s"No ${valueClass.getName} named $text"))
    } else {
      // wrap boxes a primitive such as int from ClassTag[Int] to lang.Integer, the key used in
      // parsers.
      val boxed = MethodType.methodType(valueClass).wrap.returnType
      parsers.getOrElse(boxed, throw new IllegalArgumentException(s"No conversion to ${boxed.getName}"))(text)
    }
}
