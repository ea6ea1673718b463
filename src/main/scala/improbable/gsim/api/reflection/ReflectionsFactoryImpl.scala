package improbable.gsim.api.reflection

import java.util

import improbable.reflection.Reflections

/**
 * Loaded by name by [[Reflections.create]]; scans the classpath under a package with org.reflections.
 */
class ReflectionsFactoryImpl extends Reflections.ReflectionsFactory {
  override def newInstance(basePackage: String): Reflections = new Reflections {
    private val scanned = new org.reflections.Reflections(basePackage)

    override def getSubTypesOf[T](`type`: Class[T]): util.Set[Class[_ <: T]] = scanned.getSubTypesOf(`type`)
  }
}
