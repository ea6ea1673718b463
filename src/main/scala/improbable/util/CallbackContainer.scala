package improbable.util

/** Base class for entities that need to run callbacks. Provides methods
  * for adding, removing and executing callbacks
  *
  * @tparam F the type of callback
  * @tparam A the type of data that F receives as a parameter when called
  */
trait CallbackContainer[F[X, Unit] <: X => Unit, A] {
  protected var callbacks: Vector[CancellableCallback[F, A]] = Vector.empty

  /** Adds a new callback
    *
    * @param callback the callback to add
    * @return the CancellableCallback that can be used to cancel the callback
    */
  def put(callback: F[A, Unit]): CancellableCallback[F, A] = {
    // The removal function is handed to the cancellable so that it can drop itself from callbacks.
    val cancellable = new CancellableCallback[F, A](callback, c => removeCallback(c))
    callbacks ++= Vector(cancellable)
    cancellable
  }

  /** Calls all callbacks
    *
    * @param arg argument to call all callbacks with
    */
  def callbackAll(arg: A): Unit = {
    // Iterates a snapshot, so callbacks put during this pass run only on the next call.
    val callbacksSnapshot = callbacks
    var idx = 0
    while (idx < callbacksSnapshot.length) {
      // Checked per element, so a callback cancelled by an earlier one in this pass is skipped.
      if (!callbacksSnapshot(idx).isCancelled) {
        callbacksSnapshot(idx)(arg)
      }
      idx += 1
    }
  }

  /** Returns whether there are any callbacks to run
    *
    * @return whether there are any callbacks
    */
  def hasCallbacks: Boolean = callbacks.nonEmpty

  /** Cancels all currently registered callbacks.
    */
  def cancelAll(): Unit = {
    // Iterates the Vector held when the call starts, even if cancelling changes callbacks.
    callbacks.foreach(_.cancel())
  }

  /** Removes a cancelled callback from the list.
    *
    * @param callback the callback to remove if cancelled
    */
  private def removeCallback(callback: CancellableCallback[F, A]): Unit = {
    callbacks = callbacks.filterNot(_ == callback)
  }
}
