package improbable.math

/**
 * The `Circle2D` type represents a circular 2D spatial area.
 * @param x The x-coordinate in metres of the circle's centre.
 * @param z The z-coordinate in metres of the circle's centre.
 * @param radius The circle's radius in metres.
 */
case class Circle2D(x: Double, z: Double, radius: Double) extends Shape2D

object Circle2D {

  /**
   * Creates a circle using coordinates for the centre.
   * @param centre The location coordinates for the circle's centre.
   * @param radius The circle's radius in metres.
   * @return The circle.
   */
  def apply(centre: Coordinates, radius: Double): Circle2D =
    // Only x and z are read from centre, so the circle lies in the x–z plane.
    Circle2D(centre.x, centre.z, radius)
}
