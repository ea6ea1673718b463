package improbable.flagz

/**
 * Marker trait for classes or objects that contain fields of Flag[T] type.
 */
trait FlagContainer
