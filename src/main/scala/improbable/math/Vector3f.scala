/*
 * Single-precision counterpart of Vector3d with the same NaN rejection on every construction and
 * the same arithmetic, plus a factory that offsets a Vector3d position by an origin before
 * narrowing to Float. Lengths and angles are returned as Double, but their sums are computed in
 * Float and widened afterwards.
 */
package improbable.math

import improbable.serialization.KryoSerializable

object Vector3f {
  val zero = new Vector3f(0.0f, 0.0f, 0.0f)

  val unitX = new Vector3f(1.0f, 0.0f, 0.0f)
  val unitY = new Vector3f(0.0f, 1.0f, 0.0f)
  val unitZ = new Vector3f(0.0f, 0.0f, 1.0f)

  def apply(position: Vector3d, newOrigin: Vector3d): Vector3f = {
    // Subtracting in Double before narrowing keeps small offsets from large positions: 100000000.5
    // minus 100000000.0 gives exactly 0.5, whereas narrowing each first loses the half because
    // Floats near 1e8 are 8 apart.
    new Vector3f((position.x - newOrigin.x).toFloat, (position.y - newOrigin.y).toFloat, (position.z - newOrigin.z).toFloat)
  }

}

case class Vector3f(x: Float, y: Float, z: Float) extends KryoSerializable {

  if (x.isNaN || y.isNaN || z.isNaN) {
    throw new RuntimeException(
      s"Attempted to create Vector3f($x, $y, $z). This failed because one of the components was NaN")
  }

  def this(protoMsg: schema.improbable.math.Vector3fProtos.Vector3f) = {
    this(protoMsg.getX, protoMsg.getY, protoMsg.getZ)
  }

  def +(v: Vector3f): Vector3f = new Vector3f(x + v.x, y + v.y, z + v.z)

  def -(v: Vector3f): Vector3f = new Vector3f(x - v.x, y - v.y, z - v.z)

  def /(factor: Float): Vector3f = new Vector3f(x / factor, y / factor, z / factor)

  def *(factor: Float): Vector3f = new Vector3f(x * factor, y * factor, z * factor)

  def *(otherVector: Vector3f): Vector3f = new Vector3f(x * otherVector.x, y * otherVector.y, z * otherVector.z)

  def distanceTo(position: Vector3f): Double = {
    val dx = position.x - x
    val dy = position.y - y
    val dz = position.z - z
    math.sqrt(dx * dx + dy * dy + dz * dz)
  }

  /**
   * The differences are Doubles because other is a Vector3d; the squared comparison then works as
   * in Vector3d.withinRange.
   */
  def withinRange(other: Vector3d, range: Float): Boolean = {
    val dx = other.x - x
    val dy = other.y - y
    val dz = other.z - z
    (dx * dx + dy * dy + dz * dz) <= range * range
  }

  def to(position: Vector3f): Vector3f =
    position - this

  def unary_- : Vector3f = new Vector3f(-x, -y, -z)

  def magnitude: Double = math.sqrt(magnitudeSquared)

  def magnitudeSquared: Double = x * x + y * y + z * z

  def normalised: Vector3f = {
    val magnitudeOfThisVector = magnitude
    // The magnitude is narrowed to Float for the division; a zero vector returns zero instead of
    // dividing 0 by 0 and throwing.
    if (magnitudeOfThisVector == 0) Vector3f.zero else this / magnitudeOfThisVector.toFloat
  }

  def dot(v: Vector3f): Float = {
    x * v.x + y * v.y + z * v.z
  }

  // This yields a vector perpendicular to the two other vectors
  def cross(v: Vector3d): Vector3d = new Vector3d(
    y * v.z - z * v.y,
    z * v.x - x * v.z,
    x * v.y - y * v.x
  )

  def angleBetween(v: Vector3f): Double = {
    val unclampedCosAngle = dot(v) / (magnitude * v.magnitude)
    val cosAngle = math.max(-1.0, math.min(unclampedCosAngle, 1.0))
    math.acos(cosAngle)
  }

  override def toString(): String = "(" + x + ", " + y + ", " + z + ")"

  @transient lazy val _protoMsg: schema.improbable.math.Vector3fProtos.Vector3f = {
    schema.improbable.math.Vector3fProtos.Vector3f.newBuilder()
      .setX(x)
      .setY(y)
      .setZ(z)
      .build
  }

  def toVector3d: Vector3d = new Vector3d(x, y, z)

}
