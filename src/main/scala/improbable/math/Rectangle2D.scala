package improbable.math

/**
 * A rectangle with sides parallel to the x and z axes.
 */
case class Rectangle2D(westX: Double, southZ: Double, width: Double, height: Double) extends Shape2D {
  // Zero-sized rectangles are allowed. Negative or NaN sizes throw, so fromFourCorners with eastX
  // below westX, or a negative radius, fails here.
  require(width >= 0 && height >= 0)

  /**
   * The easternmost point on the rectangle
   */
  val eastX: Double = westX + width

  /**
   * The northernmost point on the rectangle
   */
  val northZ: Double = southZ + height

  /**
   * The southwestern corner of the rectangle.  This is the corner whose (x,z)
   * coordinates are numerically smallest.
   */
  val southWest: Coordinates = Coordinates(westX, 0d, southZ)

  /**
   * The northeastern corner of the rectangle.  This is the corner whose (x,z)
   * coordinates are numerically largest.
   */
  val northEast: Coordinates = Coordinates(eastX, 0d, northZ)

  /**
   * The center of the rectangle.
   */
  val center: Coordinates = Coordinates(westX + (width / 2), 0d, southZ + (height / 2))

  /**
   * Return true iff a point is inside this rectangle.
   */
  def contains(x: Double, z: Double): Boolean = westX <= x && eastX > x && southZ <= z && northZ > z

  /**
   * Return true iff this rectangle intersects with another rectangle.
   */
  def intersectsWith(that: Rectangle2D): Boolean =
    // Edges are closed here, so rectangles sharing only an edge or corner intersect, whereas
    // contains(x, z) excludes points on the east and north edges.
    westX <= that.eastX && eastX >= that.westX && southZ <= that.northZ && northZ >= that.southZ

  /**
   * Return true iff another rectangle resides completely inside this rectangle.
   */
  def contains(that: Rectangle2D): Boolean =
    // Every bound is inclusive, so a rectangle contains itself.
    westX <= that.westX && eastX >= that.eastX && southZ <= that.southZ && northZ >= that.northZ
}

object Rectangle2D {

  /**
    * @param centerX        the x-coordinate of the center of the rectangle
    * @param centerZ        the z-coordinate of the center of the rectangle
    * @param halfDiagonal   a [[Vector3d]] from the center of the rectangle to its north-eastern corner
    * @return a rectangle defined by its center and half-diagonal.
    */
  def apply(centerX: Double, centerZ: Double, halfDiagonal: Vector3d): Rectangle2D = {
    // A centre of (10, 20) with half-diagonal (3, _, 4) gives westX 7, southZ 16, width 6, height
    // 8. The y component is ignored, and a negative x or z fails the size check.
    Rectangle2D(
      westX = centerX - halfDiagonal.x,
      southZ = centerZ - halfDiagonal.z,
      width = halfDiagonal.x * 2,
      height = halfDiagonal.z * 2)
  }

  /**
   * Construct a rectangle given its center and radius.
   *
   * @param centre the (x, z) coordinates of the centre of the rectangle
   * @param radius the radius, where the side length will be twice this value
   * @return a square with the given centre point.
   */
  def apply(centre: Coordinates, radius: Double): Rectangle2D = Rectangle2D(
    westX = centre.x - radius,
    southZ = centre.z - radius,
    width = 2 * radius,
    height = 2 * radius)

  /**
   * Construct a rectangle given four boundary values.  This is provided for
   * convenience compatibility with those who prefer this method to the norm we
   * have adopted, which is to use a corner and a width and height.
   *
   * @param westX  the smallest x-coordinate in the rectangle
   * @param southZ the smallest z-coordinate in the rectangle
   * @param eastX  the largest x-coordinate in the rectangle
   * @param northZ the largest z-coordinate in the rectangle
   */
  def fromFourCorners(westX: Double, southZ: Double, eastX: Double, northZ: Double): Rectangle2D = Rectangle2D(
    westX = westX,
    southZ = southZ,
    width = eastX - westX,
    height = northZ - southZ)
}
