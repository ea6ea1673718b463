package improbable.math

import improbable.serialization.KryoSerializable

/**
 * A 2-dimensional shape whose boundaries are parallel to the x and z axes.
 */
abstract class Shape2D extends KryoSerializable
