/*
 * Tests the math value types: Coordinates, Vector3d and Vector3f arithmetic, refusal of NaN
 * results, and round trips through protobuf messages and Java serialization. It also tests
 * Rectangle2D and Circle2D, built in the x–z plane.
 */
package improbable.math

import java.io.{ByteArrayInputStream, ByteArrayOutputStream, ObjectInputStream, ObjectOutputStream}

import org.junit.Assert._
import org.junit.Test

class MathTest {

  /**
   * Writes value with Java serialization into memory and reads a fresh copy back.
   */
  private def roundTrip[T](value: T): T = {
    val bytes = new ByteArrayOutputStream
    val out = new ObjectOutputStream(bytes)
    out.writeObject(value)
    out.close()
    new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray)).readObject.asInstanceOf[T]
  }

  @Test def coordinatesArithmetic(): Unit = {
    val origin = Coordinates(1, 2, 3)
    // (1, 2, 3) + (3, 4, 0) = (4, 6, 3), a move of length 5, which withinRange accepts at exactly
    // 5.
    val moved = origin + Vector3d(3, 4, 0)
    assertEquals(Coordinates(4, 6, 3), moved)
    assertEquals(Vector3d(3, 4, 0), origin to moved)
    assertEquals(5.0, origin.distanceTo(moved), 1e-9)
    assertTrue(origin.withinRange(moved, 5))
    assertFalse(origin.withinRange(moved, 4.99))
    assertEquals(Coordinates(4, 10, 18), origin * Coordinates(4, 5, 6))
    assertEquals(Coordinates(1.5, 2.5, 3.5), origin + Vector3f(0.5f, 0.5f, 0.5f))
    assertEquals(32.0, origin dot Vector3d(4, 5, 6), 0)
  }

  @Test def vectorArithmetic(): Unit = {
    assertEquals(Vector3d.unitZ, Vector3d.unitX cross Vector3d.unitY)
    assertEquals(Vector3d(0, 0.6, 0.8), Vector3d(0, 3, 4).normalised)
    // The zero vector normalises to itself rather than to NaN.
    assertEquals(Vector3d.zero, Vector3d.zero.normalised)
    assertEquals(math.Pi / 2, Vector3d.unitX angleBetween Vector3d.unitY, 1e-9)
    assertEquals(0.0, Vector3d(1, 2, 3) dot Vector3d(3, 0, -1), 0)

    assertEquals(Vector3d.unitZ, Vector3f.unitX cross Vector3d.unitY)
    assertEquals(Vector3f(0, 0.6f, 0.8f), Vector3f(0, 3, 4).normalised)
    assertEquals(math.Pi, Vector3f.unitX angleBetween -Vector3f.unitX, 1e-6)
    assertEquals(5.0, Vector3f.zero.distanceTo(Vector3f(3, 4, 0)), 1e-6)
    assertTrue(Vector3f.zero.withinRange(Vector3d(3, 4, 0), 5f))
    // Floats near 1e8 are 8 apart, so the surviving 0.5 shows the difference was taken in double
    // before narrowing.
    assertEquals(Vector3f(0.5f, 0, 0), Vector3f(Vector3d(100000000.5, 0, 0), Vector3d(100000000, 0, 0)))
  }

  @Test def nanIsRefused(): Unit = {
    // Zero divided by zero is NaN and is refused with IllegalArgumentException; infinity minus
    // infinity below is NaN too.
    assertThrows(classOf[IllegalArgumentException], () => Coordinates.zero / 0)
    assertThrows(classOf[RuntimeException], () => Vector3d.infinity - Vector3d.infinity)
    assertThrows(classOf[RuntimeException], () => Vector3f(Float.NaN, 0, 0))
  }

  @Test def protoMessagesRoundTrip(): Unit = {
    val coordinates = Coordinates(1.5, -2, 3)
    val vector3d = Vector3d(0.25, 8, -1)
    val vector3f = Vector3f(0.5f, 7, -2)
    assertEquals(coordinates, new Coordinates(coordinates._protoMsg))
    assertEquals(vector3d, new Vector3d(vector3d._protoMsg))
    assertEquals(vector3f, new Vector3f(vector3f._protoMsg))
    assertEquals(8.0, vector3d._protoMsg.getY, 0)
  }

  @Test def javaSerializationRebuildsTheProtoMessage(): Unit = {
    val coordinates = Coordinates(1, 2, 3)
    val vector3d = Vector3d(4, 5, 6)
    val vector3f = Vector3f(7, 8, 9)
    Seq(coordinates._protoMsg, vector3d._protoMsg, vector3f._protoMsg) // built before writing
    // Each deserialized copy yields a message equal to the original's.
    assertEquals(coordinates._protoMsg, roundTrip(coordinates)._protoMsg)
    assertEquals(vector3d._protoMsg, roundTrip(vector3d)._protoMsg)
    assertEquals(vector3f._protoMsg, roundTrip(vector3f)._protoMsg)
  }

  @Test def rectangles(): Unit = {
    val rectangle = Rectangle2D(0, 0, 10, 20)
    assertTrue(rectangle.contains(0, 0))
    // x runs from 0 to 10; 0 is inside but 10 itself is outside.
    assertFalse(rectangle.contains(10, 5))
    assertTrue(rectangle.contains(Rectangle2D.fromFourCorners(1, 1, 10, 20)))
    // Rectangle2D(5, 5, 10, 1) spans x from 5 to 15, past 10, so it is not contained.
    assertFalse(rectangle.contains(Rectangle2D(5, 5, 10, 1)))
    // Touching only at the corner (10, 20) counts as intersecting; starting at x 11 does not.
    assertTrue(rectangle.intersectsWith(Rectangle2D(10, 20, 1, 1)))
    assertFalse(rectangle.intersectsWith(Rectangle2D(11, 0, 1, 1)))
    // Centred on (10, 20) with half-extents 3 in x and 4 in z, y ignored: 10−3 = 7, 20−4 = 16,
    // size 6 by 8.
    assertEquals(Rectangle2D(7, 16, 6, 8), Rectangle2D(10, 20, Vector3d(3, 99, 4)))
    // A square of half-side 1 around x 0 and z 2 of the Coordinates, with y dropped.
    assertEquals(Rectangle2D(-1, 1, 2, 2), Rectangle2D(Coordinates(0, 5, 2), 1))
    assertEquals(Coordinates(5, 0, 10), rectangle.center)
  }

  @Test def aRectangleOfNegativeSizeIsRefused(): Unit = {
    assertThrows(classOf[IllegalArgumentException], () => Rectangle2D(0, 0, -1, 1))
    assertThrows(classOf[IllegalArgumentException], () => Rectangle2D.fromFourCorners(0, 0, 1, -1))
  }

  @Test def circleCentredOnCoordinates(): Unit =
    // The circle takes x and z of the Coordinates, dropping y.
    assertEquals(Circle2D(1, 3, 4), Circle2D(Coordinates(1, 2, 3), 4))
}
