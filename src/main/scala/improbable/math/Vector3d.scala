/*
 * Immutable double-precision 3D vector with component-wise arithmetic, distance, dot and cross
 * products, and conversions to Vector3f, Coordinates and a protobuf message. Every construction,
 * including each arithmetic result, passes through the NaN check in the class body, so an
 * operation that produces NaN throws instead of returning a vector.
 */
package improbable.math

import improbable.serialization.KryoSerializable

object Vector3d {
  val zero = new Vector3d(0.0, 0.0, 0.0)
  val infinity = new Vector3d(Double.PositiveInfinity, Double.PositiveInfinity, Double.PositiveInfinity)

  val unitX = new Vector3d(1.0, 0.0, 0.0)
  val unitY = new Vector3d(0.0, 1.0, 0.0)
  val unitZ = new Vector3d(0.0, 0.0, 1.0)

  def plus(a: Vector3d, b: Vector3d): Vector3d = a + b

  def apply(vec3f: Vector3f): Vector3d = new Vector3d(vec3f.x, vec3f.y, vec3f.z)

}

case class Vector3d(x: Double, y: Double, z: Double) extends KryoSerializable {

  // Runs on every construction; for example Vector3d.zero / 0 gives 0/0 = NaN per component and
  // throws here.
  if (x.isNaN || y.isNaN || z.isNaN) {
    throw new RuntimeException(
      s"Attempted to create Vector3d($x, $y, $z). This failed because one of the components was NaN")
  }

  def this(protoMsg: schema.improbable.math.Vector3dProtos.Vector3d) = {
    this(protoMsg.getX, protoMsg.getY, protoMsg.getZ)
  }

  def +(v: Vector3d): Vector3d = new Vector3d(x + v.x, y + v.y, z + v.z)

  def +(v: Vector3f): Vector3d = new Vector3d(x + v.x, y + v.y, z + v.z)

  def +(v: Coordinates): Coordinates = new Coordinates(x + v.x, y + v.y, z + v.z)

  def -(v: Vector3d): Vector3d = new Vector3d(x - v.x, y - v.y, z - v.z)

  def -(v: Coordinates): Coordinates = new Coordinates(x - v.x, y - v.y, z - v.z)

  def /(factor: Double): Vector3d = new Vector3d(x / factor, y / factor, z / factor)

  def *(factor: Double): Vector3d = new Vector3d(x * factor, y * factor, z * factor)

  def *(otherVector: Vector3d): Vector3d = new Vector3d(x * otherVector.x, y * otherVector.y, z * otherVector.z)

  def distanceTo(position: Vector3d): Double = {
    val dx = position.x - x
    val dy = position.y - y
    val dz = position.z - z
    math.sqrt(dx * dx + dy * dy + dz * dz)
  }

  /**
   * Compares squared distance against squared range to skip the square root: (0,0,0) against
   * (3,4,0) with range 5 gives 25 <= 25, true. A negative range squares to the same bound as its
   * positive.
   */
  def withinRange(other: Vector3d, range: Double): Boolean = {
    val dx = other.x - x
    val dy = other.y - y
    val dz = other.z - z
    (dx * dx + dy * dy + dz * dz) <= range * range
  }

  def to(position: Vector3d): Vector3d =
    position - this

  def unary_- : Vector3d = new Vector3d(-x, -y, -z)

  def magnitude: Double = math.sqrt(magnitudeSquared)

  def magnitudeSquared: Double = x * x + y * y + z * z

  /**
   * A zero vector returns zero, because dividing it by 0 would give NaN and throw.
   */
  def normalised: Vector3d = {
    val magnitudeOfThisVector = magnitude
    if (magnitudeOfThisVector == 0) Vector3d.zero else this / magnitudeOfThisVector
  }

  def dot(v: Vector3d): Double = {
    x * v.x + y * v.y + z * v.z
  }

  def angleBetween(v: Vector3d): Double = {
    // Dot product over the product of lengths is the cosine; rounding can push it slightly past
    // ±1, where acos returns NaN, hence the clamp. A zero-length vector gives 0/0, and that NaN
    // passes through the clamp.
    val unclampedCosAngle = dot(v) / (magnitude * v.magnitude)
    val cosAngle = math.max(-1.0, math.min(unclampedCosAngle, 1.0))
    math.acos(cosAngle)
  }

  // This yields a vector perpendicular to the two other vectors
  def cross(v: Vector3d): Vector3d = {
    val rx = y * v.z - v.y * z
    val ry = z * v.x - v.z * x
    val rz = x * v.y - v.x * y
    new Vector3d(rx, ry, rz)
  }

  override def toString(): String = "(" + x + ", " + y + ", " + z + ")"

  @transient lazy val _protoMsg: schema.improbable.math.Vector3dProtos.Vector3d = {
    schema.improbable.math.Vector3dProtos.Vector3d.newBuilder()
      .setX(x)
      .setY(y)
      .setZ(z)
      .build
  }

  def toVector3f: Vector3f = new Vector3f(x.toFloat, y.toFloat, z.toFloat)

  def toCoordinates: Coordinates = new Coordinates(x, y, z)

}
