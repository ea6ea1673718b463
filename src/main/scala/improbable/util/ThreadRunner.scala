package improbable.util

/**
  * Runs code in a different thread
  */
class ThreadRunner extends AutoCloseable {
  private var thread: Thread = _

  /** Runs the given function in a new, separate thread.
    * The thread is daemonic and will interrupt on close.
    */
  def runInThread(func: => Unit): Unit = {
    // Each call replaces the stored thread, so close interrupts only the latest one.
    thread = new Thread {
      override def run(): Unit = func
    }

    thread.setDaemon(true)
    thread.start()
  }

  override def close(): Unit = {
    if (thread != null) {
      // Only requests a stop; func must respond to the interrupt.
      thread.interrupt()
    }
  }
}
