package improbable

/**
  * A utility class that tracks cancellables and allows them to be cancelled.
  * If a tracked cancellable is cancelled by another part of the system, it is removed from this tracking class.
  */
class CancellableTracking {
  private var cancellables = Set.empty[Cancellable]

  def track(cancellable: Cancellable): Cancellable = {
    // Lazy so the callback can refer to its own wrapper and remove it from the set.
    lazy val cancellableWithCleanup: Cancellable = Cancellable {
      cancellables -= cancellableWithCleanup
      cancellable.cancel()
    }

    require(cancellable != null)
    cancellables += cancellableWithCleanup
    cancellableWithCleanup
  }

  def cleanUp(): Unit = {
    // Iterates the immutable set read at call start, so removals by callbacks do not disturb the
    // loop.
    cancellables.foreach(_.cancel())
    cancellables = Set.empty
  }
}
