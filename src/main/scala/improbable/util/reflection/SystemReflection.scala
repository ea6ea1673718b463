package improbable.util.reflection

/** Used for reflective operations [[Reflector]] on the framework's own classes, loaded with this object's classloader.
  */
object SystemReflection extends Reflector {
  // Runs in the object body so the loader and mirror are set before any reflective call.
  setClassLoader(getClass.getClassLoader)
}
