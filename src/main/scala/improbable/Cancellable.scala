package improbable

/**
  * Represents an action that is cancellable. Examples of such actions are tasks scheduled for execution in the future,
  * network connections and even memory allocations.
  */
trait Cancellable {
  private var _cancelled = false

  /**
    * True if this cancellable is cancelled, false otherwise.
    */
  def isCancelled: Boolean = _cancelled

  /**
    * Cancels the action, rendering this effectively no-op if it hasn't started.
    * This is a no-op if executed multiple times.
    */
  def cancel(): Unit = {
    // The flag is set before onCancelled runs, so a callback that calls cancel() again returns at
    // once instead of recursing.
    if (!isCancelled) {
      _cancelled = true
      onCancelled()
    }
  }

  /**
    * Callback for when the cancellable has been cancelled. This will only be called once.
    */
  protected def onCancelled(): Unit = {}
}

object Cancellable {

  /**
    * Create a cancellable with a callback to be called when cancelled. This callback will only be called once.
    */
  def apply(onCancelledCallback: => Any): Cancellable = {
    new Cancellable {
      // The by-name callback is evaluated each time onCancelled runs, which cancel() limits to
      // once.
      override protected def onCancelled(): Unit = onCancelledCallback
    }
  }
}
