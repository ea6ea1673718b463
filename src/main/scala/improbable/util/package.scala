package improbable

package object util {

  /** Loan pattern for using a resource and then cleaning up after it is finished.
    *
    * @param resource   The resource to use
    * @param action     Apply a function to the resource.
    * @tparam R The type of resource to use, must implement 'AutoCloseable'.
    * @tparam A The return type of the lambda function.
    * @return The value from applying action to resource.
    */
  def using[A, R <: AutoCloseable](resource: R)(action: (R) => A): A = {
    // If close throws, that exception replaces any thrown by action.
    try {
      action(resource)
    } finally {
      // using(null) is allowed: action gets null and nothing is closed.
      if (resource != null) resource.close()
    }
  }

  /** Loan pattern for using a resource and then cleaning up after it is finished.
    *
    * @param resource   The optional resource to use
    * @param action     Apply a function to the resource.
    * @tparam R The type of resource to use, must implement 'AutoCloseable'.
    * @tparam A The return type of the lambda function.
    * @return The value from applying action to resource.
    */
  def using[A, R <: AutoCloseable](resource: Option[R])(action: (Option[R]) => A): A = {
    // None is passed to action and nothing is closed.
    try {
      action(resource)
    } finally {
      resource.foreach(_.close())
    }
  }
}
