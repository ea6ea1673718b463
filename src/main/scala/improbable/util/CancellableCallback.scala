/*
 * Wraps a callback as a function that forwards arguments only until cancelled, then passes itself
 * to the onCancel hook.
 */
package improbable.util

import improbable.Cancellable

case class CancellableCallback[F[X, Unit] <: X => Unit, A](callback: F[A, Unit],
                                                            onCancel: CancellableCallback[F, A] => Unit = { _: CancellableCallback[F, A] => Unit })
  extends (A => Unit) with Cancellable {
  def apply(param: A) = {
    if (!isCancelled) {
      callback(param)
    }
  }
  override def onCancelled() = {
    super.onCancelled()
    // The default hook does nothing, so cancelling only stops forwarding.
    onCancel(this)
  }
}
