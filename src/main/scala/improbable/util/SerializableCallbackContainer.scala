/*
 * Callback container over plain functions of T that is also Kryo-serializable.
 */
package improbable.util

import improbable.serialization.KryoSerializable

class SerializableCallbackContainer[T] extends CallbackContainer[Function1, T] with KryoSerializable
