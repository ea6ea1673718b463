package improbable.util.reflection

import java.util.concurrent.ConcurrentHashMap
import java.util.function
import javax.annotation.concurrent.ThreadSafe

import improbable.reflection.Reflections

import scala.collection.JavaConverters._
import scala.reflect.runtime.{universe => ru}

/** Utilities for interacting with Scala companion objects via reflection.
  *
  */
@ThreadSafe
abstract class Reflector {
  /** ClassLoader to be used when loading classes/objects using this Reflector. It may differ based on the
    * reflection/classloading context.
    */
  private var _classLoader: ClassLoader = _

  /** Mirror to be used when loading Scala artifacts, based on the classloader. */
  private var mirror: ru.Mirror = _

  /** Using the fully-qualified class name as a key, store and retrieve companion objects by reflection.
    * This saves us from looking up the same objects repeatedly.
    */
  private val companionObjectCache = new ConcurrentHashMap[String, AnyRef]()

  /** ClassLoader to be used when loading classes/objects using this Reflector. It may vary based on the
    * reflection/classloading context.
    */
  def classLoader: ClassLoader = _classLoader

  /** Returns a reference to the static companion object of a given class by loading the class if necessary.
    * Synchronized (via computeIfAbsent) so that the static initializers are not triggered accidentally by the caller.
    */
  def getCompanionObject[T](fullClassName: String): T =
    // The reflective lookup runs at most once per name while cached. If it throws, nothing is
    // stored and a later call retries.
    companionObjectCache.computeIfAbsent(
      fullClassName,
      getCompanionObjectByReflection[AnyRef](fullClassName)
    ).asInstanceOf[T]

  /** Returns a class with a given name, loading the class if necessary.
    * This behaviour is analogous to [[getCompanionObject]] since they both load objects given their names.
    */
  def getClassByName(fullClassName: String): Class[_] = synchronized {
    // Initialize = true runs the class's static initializers on first load.
    Class.forName(fullClassName, true, classLoader)
  }

  /** [[getCompanionObject]] with a call-site convenience of taking in Class[T] instead of the class name. */
  def getCompanionObject[T](classOfT: Class[_]): T =
    getCompanionObject(classOfT.getName)

  /** Returns true if this class was already loaded with the current classLoader, false otherwise. */
  def isClassLoaded(fullClassName: String): Boolean = synchronized {
    try {
      // Initialize = false loads the class without running its static initializers.
      Class.forName(fullClassName, false, classLoader)
      true
    } catch {
      case _: ClassNotFoundException => false
    }
  }

  /** Scala objects are lazy, they are initialized on the first reference to them.
    * This method will trigger the static initialization of all Scala objects that represent sub-classes of a given
    * class but will not call any other methods on these objects, nor return references to them.
    */
  def staticInitOfSubclassSingletons(fullClassName: String,
                                     packagePrefix: String = "improbable"): Unit = {
    val reflections = Reflections.create(packagePrefix)

    val classOfT = Class.forName(fullClassName, true, classLoader)

    // sub-classes of the given class
    val subClasses = reflections.getSubTypesOf(classOfT).asScala

    subClasses.foreach(subClass => {
      // A Scala object compiles to a class whose name ends in "$". For example, "improbable.Foo$"
      // becomes "improbable.Foo", the name staticModule expects, and fetching the module runs its
      // initializer.
      if (subClass.getName.endsWith("$")) {
        val classNameWithoutDollarSign = subClass.getName.stripSuffix("$")
        getCompanionObject[Any](classNameWithoutDollarSign)
      }
    })
  }

  /** Set a new class loader, clear the per-class-loader caches and update the [[ru.Mirror]]. */
  protected def setClassLoader(classLoader: ClassLoader): Unit = synchronized {
    // Loader and mirror are replaced together under the lock. Objects cached from the previous
    // loader are dropped below.
    _classLoader = classLoader
    // Scala reflection mirror that is used to load Scala classes and objects.
    mirror = scala.reflect.runtime.universe.runtimeMirror(classLoader)

    // stored references from the old classloader are now invalid
    companionObjectCache.clear()
  }

  /** Returns a newly minted companion object by reflecting on its fully-qualified class name.
    * Visibility is `private` so that [[companionObjectCache]] is not bypassed.
    */
  private def getCompanionObjectByReflection[T](fullClassName: String): function.Function[String, T] =
    new function.Function[String, T] {
      // t equals fullClassName, since computeIfAbsent passes the key it was given.
      override def apply(t: String): T = {
        mirror.reflectModule(
          mirror.staticModule(fullClassName)
        ).instance.asInstanceOf[T]
      }
  }
}
