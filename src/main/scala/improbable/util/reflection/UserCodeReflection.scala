package improbable.util.reflection

import org.xeustechnologies.jcl.JarClassLoader
import org.xeustechnologies.jcl.proxy.{ CglibProxyProvider, ProxyProviderFactory }

import scala.collection.JavaConversions._

/** Used for reflective operations that access user-defined jars.
  */
object UserCodeReflection extends Reflector {

  /** [[UserCodeReflectionTag]] classes are placed onto the user-code classpath and can be found with reflection.
    * Return a set of all classes that were loaded from the user-code jar via JarClassLoader and are tagged as such.
    */
  lazy val findReflectionTaggedClasses: Set[Class[UserCodeReflectionTag]] =
    // Computed on first access only; a later setUserCodeJar does not refresh it. The cast relies
    // on a non-empty userCodeJar having produced a JarClassLoader.
    if ("" != userCodeJar) {
      val jcl = classLoader.asInstanceOf[JarClassLoader]
      jcl.getLoadedClasses.collect {
        case (className, clazz)
          if classOf[UserCodeReflectionTag].isAssignableFrom(clazz) =>
          clazz.asInstanceOf[Class[UserCodeReflectionTag]]
      }.toSet
    } else {
      // no jar = no classes
      Set.empty
    }

  /** Initialised with an empty userCodeJar, the user code would be loaded using this object's classloader. */
  var userCodeJar = ""
  // Must come after userCodeJar is assigned. Earlier, userCodeJar would still be null and
  // getClassLoader would take the jar branch.
  setClassLoader(getClassLoader)

  /** If user code is provided as a jar, replace the classloader with [[JarClassLoader]]. */
  def setUserCodeJar(newUserCodeJar: String): Unit = {
    userCodeJar = newUserCodeJar
    // Swapping the loader also clears the cached companion objects.
    setClassLoader(getClassLoader)
  }

  /** Returns this object's classloader if the [[userCodeJar]] is not set; otherwise,
    * creates a [[JarClassLoader]] for that jar.
    */
  private def getClassLoader: ClassLoader = {
    if ("" == userCodeJar) {
      getClass.getClassLoader
    } else {
      val jcl = new JarClassLoader
      // load user code from a jar
      jcl.add(userCodeJar)
      jcl.initialize()

      // This sets the library-wide default proxy provider, not one tied to this loader.
      ProxyProviderFactory.setDefaultProxyProvider(new CglibProxyProvider)
      jcl
    }
  }
}

/** Used to tag dynamically generated classes to be found by reflection. */
trait UserCodeReflectionTag
