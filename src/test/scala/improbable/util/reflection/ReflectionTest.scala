/*
 * Checks the reflection helpers in three ways. It scans this package for subtypes of a marker
 * trait. It resolves classes and companion objects by `Class` or by name through
 * `SystemReflection`, and forces singleton initialisation. Finally it compiles Scala source into a
 * temporary jar at run time and loads its class and object through `UserCodeReflection`.
 * `Initialised.names` is shared state that `ObjectPlugin` writes only when its object is first
 * initialised.
 */
package improbable.util.reflection

import java.nio.file.{Files, Path}

import improbable.reflection.Reflections
import org.junit.Assert._
import org.junit.Test

import scala.collection.JavaConverters._

trait TestPlugin

class ClassPlugin extends TestPlugin

object ClassPlugin

/**
 * The body runs once, on first initialisation, so its entry in `Initialised.names` shows that
 * initialisation happened.
 */
object ObjectPlugin extends TestPlugin {
  Initialised.names ::= "ObjectPlugin"
}

object Initialised {
  var names = List.empty[String]
}

class ReflectionTest {

  @Test def subTypesAreFoundUnderAPackage(): Unit = {
    val subTypes = Reflections.create("improbable.util.reflection").getSubTypesOf(classOf[TestPlugin])
    // A Scala object's class name ends in `$`, hence `ObjectPlugin$`; the `ClassPlugin` companion
    // does not extend `TestPlugin`, so it is absent.
    assertEquals(Set("improbable.util.reflection.ClassPlugin", "improbable.util.reflection.ObjectPlugin$"),
      subTypes.asScala.map(_.getName).toSet)
  }

  @Test def systemReflectionFindsObjectsAndClasses(): Unit = {
    assertSame(ClassPlugin, SystemReflection.getCompanionObject[AnyRef](classOf[ClassPlugin]))
    assertSame(ClassPlugin, SystemReflection.getCompanionObject[AnyRef]("improbable.util.reflection.ClassPlugin"))
    assertEquals(classOf[ClassPlugin], SystemReflection.getClassByName("improbable.util.reflection.ClassPlugin"))
    assertTrue(SystemReflection.isClassLoaded("improbable.util.reflection.ClassPlugin"))
    assertFalse(SystemReflection.isClassLoaded("improbable.util.reflection.NoSuchClass"))

    // Holds only while nothing earlier in this JVM has touched the `ObjectPlugin` object.
    assertEquals(Nil, Initialised.names)
    SystemReflection.staticInitOfSubclassSingletons(classOf[TestPlugin].getName)
    assertEquals(List("ObjectPlugin"), Initialised.names)
  }

  @Test def userCodeIsLoadedFromAJar(): Unit = {
    val dir = Files.createTempDirectory("usercode")
    val source = Files.write(dir.resolve("UserCode.scala"), (
      "package usercode\n" +
        "class Tagged extends improbable.util.reflection.UserCodeReflectionTag\n" +
        "object Greeting { val text = \"hello from the jar\" }\n").getBytes)
    val jar = dir.resolve("usercode.jar")
    // The classpath holds the code locations of the tag type and the Scala library, so the
    // compiler can resolve the superclass.
    val classPath = Seq(classOf[UserCodeReflectionTag], classOf[Option[_]])
      .map(c => Path.of(c.getProtectionDomain.getCodeSource.getLocation.toURI)).mkString(java.io.File.pathSeparator)
    assertTrue(scala.tools.nsc.Main.process(Array("-classpath", classPath, "-d", jar.toString, source.toString)))
    // Confirms `Tagged` is absent from the test classpath, so the later lookups must load it from
    // the jar.
    assertFalse(SystemReflection.isClassLoaded("usercode.Tagged"))

    UserCodeReflection.setUserCodeJar(jar.toString)
    val tagged = UserCodeReflection.getClassByName("usercode.Tagged")
    val greeting = UserCodeReflection.getCompanionObject[AnyRef]("usercode.Greeting")
    assertEquals("hello from the jar", greeting.getClass.getMethod("text").invoke(greeting))
    assertEquals(Set(tagged), UserCodeReflection.findReflectionTaggedClasses)
  }
}
