package improbable.math

import schema.improbable.math.CoordinatesProtos.{Coordinates => CoordinatesProto}
import improbable.serialization.KryoSerializable

import scala.math.sqrt

/**
 * Coordinates in 3D Space.
 *
 * This is an immutable data structure.
 */
case class Coordinates(x: Double, y: Double, z: Double) extends KryoSerializable {
  // Only NaN is rejected; infinities pass. Every operator builds its result through this
  // constructor, so an operation yielding NaN, such as zero divided by zero or infinity times
  // zero, throws IllegalArgumentException instead of returning.
  require(!x.isNaN, s"Unable to create Coordinates($x, $y, $z) - bad x coordinate")
  require(!y.isNaN, s"Unable to create Coordinates($x, $y, $z) - bad y coordinate")
  require(!z.isNaN, s"Unable to create Coordinates($x, $y, $z) - bad z coordinate")

  /**
   * @return a vector with the result of adding the coordinates of this
   *         and a vector expressed with doubles.
   */
  def +(v: Vector3d): Coordinates = Coordinates(x + v.x, y + v.y, z + v.z)

  /**
   * @return a vector with the result of adding the coordinates of this
   *         and a vector expressed with floats.
   */
  def +(v: Vector3f): Coordinates = Coordinates(x + v.x, y + v.y, z + v.z)

  /**
   * @return a vector obtained from subtracting the given coordinates.
   */
  def -(v: Coordinates): Vector3d = Vector3d(x - v.x, y - v.y, z - v.z)

  /**
   * @return a vector obtained from subtracting the given vector.
   */
  def -(v: Vector3d): Coordinates = Coordinates(x - v.x, y - v.y, z - v.z)

  /**
   * @return a vector obtained from subtracting the given vector.
   */
  def -(v: Vector3f): Coordinates = Coordinates(x - v.x, y - v.y, z - v.z)

  /**
   * @return the result of dividing this vector by @param{factor}
   */
  def /(factor: Double): Coordinates = Coordinates(x / factor, y / factor, z / factor)

  /**
   * @return this vector multiplied by @param{factor}
   */
  def *(factor: Double): Coordinates = Coordinates(x * factor, y * factor, z * factor)

  /**
   * @return a vector with this.x multiplied by @param{otherVector}.x,
   *         similarly for the y and z components.
   */
  def *(otherVector: Coordinates): Coordinates =
    // This is a component-wise product, not a dot product: (1, 2, 3) * (4, 5, 6) gives (4, 10,
    // 18).
    Coordinates(x * otherVector.x, y * otherVector.y, z * otherVector.z)

  /**
   * @return the euclidean distance between this and @param{position}.
   */
  def distanceTo(position: Coordinates): Double = {
    val dx = position.x - x
    val dy = position.y - y
    val dz = position.z - z
    // From (0, 0, 0) to (3, 4, 0) this is sqrt(9 + 16) = 5.
    sqrt(dx * dx + dy * dy + dz * dz)
  }

  /**
   * Returns true if the euclidean distance between this
   * vector and @param{other} is smaller or equal to @param{range},
   * and false otherwise.
   */
  def withinRange(other: Coordinates, range: Double): Boolean = {
    val dx = other.x - x
    val dy = other.y - y
    val dz = other.z - z
    // Squared lengths are compared so no square root is needed: for a gap of (3, 4, 0), 25 <= 5 *
    // 5 is true. Because range is squared, a negative range behaves like its absolute value.
    dx * dx + dy * dy + dz * dz <= range * range
  }

  /**
   * @return the vector from this to @param{position}
   */
  def to(position: Coordinates): Vector3d = position - this

  /**
   * @return the vector with all components negated.
   */
  def unary_- = Coordinates(-x, -y, -z)

  /**
    * The dot product between this vector and v
    */
  def dot(v: Coordinates) : Double = x * v.x + y * v.y + z * v.z

  /**
   * The dot product between this vector and v
   */
  def dot(v: Vector3d) : Double = x * v.x + y * v.y + z * v.z

  /**
   * @return a string representation of this vector in the format "(x, y, z)"
   */
  override def toString: String = s"($x, $y, $z)"

  /**
   * @return a [[Vector3d]] based off this object's coordinates
   */
  def toVector3d = Vector3d(x, y, z)

  /**
   * Delegates to the primary constructor, so a NaN field in the message fails the checks above.
   */
  def this(protoMsg: CoordinatesProto) = {
    this(
      protoMsg.getX,
      protoMsg.getY,
      protoMsg.getZ
    )
  }

  /**
   * Built on first access and not part of equality, which uses only x, y and z. Being transient,
   * it is skipped by Java serialization and rebuilt on next access.
   */
  @transient
  lazy val _protoMsg : CoordinatesProto =
    CoordinatesProto.newBuilder
      .setX(x)
      .setY(y)
      .setZ(z)
      .build
}

object Coordinates {

  /**
   * Convenience method for the constant Coordinates(0, 0, 0).
   */
  val zero = Coordinates(0, 0, 0)

  /**
   * Unit vector in the x direction.
   */
  val unitX = Coordinates(1, 0, 0)

  /**
   * Unit vector in the y direction.
   */
  val unitY = Coordinates(0, 1, 0)

  /**
   * Unit vector in the z direction.
   */
  val unitZ = Coordinates(0, 0, 1)

  /**
    * Adding a Coordinates to a Vector3d returns Coordinates
    * @return the translated Coordinates
    */
  def plus(a: Coordinates, b: Vector3d): Coordinates = a + b

  /**
   * Convert a Vector3f into Coordinates
   * @return Coordinates corresponding to the input Vector3f
   */
  def apply(vec3f: Vector3f) = new Coordinates(vec3f.x, vec3f.y, vec3f.z)

  /**
   * Convert a Vector3d into Coordinates
   * @return Coordinates corresponding to the input Vector3d
   */
  def apply(vec3d: Vector3d) = new Coordinates(vec3d.x, vec3d.y, vec3d.z)
}
