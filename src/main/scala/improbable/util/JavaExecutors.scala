package improbable.util

import java.util.concurrent.{Executors, ThreadFactory, TimeUnit}

import improbable.Cancellable

import scala.concurrent.duration._

object JavaExecutors {

  /**
   * Threads are created on demand and idle ones reused, so spawn never waits for a free thread.
   */
  private val cachedThreadPool = Executors.newCachedThreadPool()
  /** Runs a given function as soon as possible
    *
    * @param functionToRun The function to run as soon as possible
    */
  def spawn(functionToRun: => Unit): Unit = {
    val runnable = new Runnable {
      override def run(): Unit = functionToRun
    }
    cachedThreadPool.execute(runnable)
  }

  /**
   * A single daemon thread runs every fixedRate task, so one slow task delays the others and none keeps the JVM from exiting.
   */
  private val scheduledExecutorService = Executors.newScheduledThreadPool(1, new ThreadFactory {
    override def newThread(runnable: Runnable): Thread = {
      val thread = Executors.defaultThreadFactory().newThread(runnable)
      thread.setDaemon(true)
      thread
    }
  })

  /** Runs a given function at a fixed rate
    *
    * @param interval      The time period between each execution of the function should the system manage to do so
    *                      If the function does not complete in this time then it will start again as soon as possible.
    *                      This provides a lower bound on the time between each execution of the function.
    * @param functionToRun The function to run periodically
    */
  def fixedRate(interval: Duration, functionToRun: => Unit): Cancellable = {
    val runnable = new Runnable {
      override def run(): Unit = functionToRun
    }
    // The first run comes after one interval. A zero or infinite interval throws. If functionToRun
    // throws, later runs are suppressed.
    val future = scheduledExecutorService.scheduleAtFixedRate(runnable, interval.toNanos, interval.toNanos, TimeUnit.NANOSECONDS)
    // Passing false lets a run already in progress finish.
    Cancellable(future.cancel(false))
  }

}
