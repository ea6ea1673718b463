package improbable.flagz

import improbable.util.reflection.SystemReflection

/**
 * Public interface to the Flagz libraries.
 *
 * This is a singleton that provides a factory to create flag values.
 */
object ScalaFlagz extends Flagz.FactoryImpl with ScalaFlagFactory {

  /**
   * Construct an [[Int]] flag with `defaultValue`.
   *
   */
  def valueOf(defaultValue: Int) = FlagFactoryInternal.factory.valueOf(Int.box(defaultValue))

  /**
   * Construct a [[Long]] flag with `defaultValue`.
   *
   */
  def valueOf(defaultValue: Long) = FlagFactoryInternal.factory.valueOf(Long.box(defaultValue))

  /**
   * Construct a [[Float]] flag with `defaultValue`.
   *
   */
  def valueOf(defaultValue: Float) = FlagFactoryInternal.factory.valueOf(Float.box(defaultValue))

  /**
   * Construct a [[Double]] flag with `defaultValue`.
   *
   */
  def valueOf(defaultValue: Double) = FlagFactoryInternal.factory.valueOf(Double.box(defaultValue))

  /**
   * Construct a [[Short]] flag with `defaultValue`.
   *
   */
  def valueOf(defaultValue: Short) = FlagFactoryInternal.factory.valueOf(Short.box(defaultValue))

  /**
   * Construct a [[Byte]] flag with `defaultValue`.
   *
   */
  def valueOf(defaultValue: Byte) = FlagFactoryInternal.factory.valueOf(Byte.box(defaultValue))

  /**
   * Construct a [[Boolean]] flag with `defaultValue`.
   *
   */
  def valueOf(defaultValue: Boolean) = FlagFactoryInternal.factory.valueOf(defaultValue)

  /**
   * Construct a [[Map]] flag with `defaultValue`.
   *
   */
  override def valueOf[K, V](defaultValue: Map[K, V])
                            (implicit keyTag: ClassManifest[K],
                             valueTag: ClassManifest[V]) = FlagFactoryInternal.factory.valueOf(defaultValue)

  /**
   * Construct a [[List]] flag with `defaultValue`.
   *
   */
  override def valueOf[E](defaultValue: List[E])
                         (implicit tag: ClassManifest[E]) = FlagFactoryInternal.factory.valueOf(defaultValue)

  /**
   * Construct a [[Set]] flag with `defaultValue`.
   *
   */
  override def valueOf[E](defaultValue: Set[E])
                         (implicit tag: ClassManifest[E]) = FlagFactoryInternal.factory.valueOf(defaultValue)

}

/**
 * Loaded by class name on first access to this object, so a missing class, no public no-argument
 * constructor or a class not implementing ScalaFlagFactory only fails at the first valueOf call.
 * It fails inside object initialisation, so the JVM reports an ExceptionInInitializerError and any
 * later access gets NoClassDefFoundError. Every ScalaFlagz.valueOf overload delegates here, so the
 * single instance is shared by all flags.
 */
private object FlagFactoryInternal {
  // The implementation is loaded reflectively by class name.
  val factory = SystemReflection
    .getClassByName("improbable.gsim.api.flagz.ScalaFlagFactoryImpl")
    .newInstance
    .asInstanceOf[ScalaFlagFactory]
}
