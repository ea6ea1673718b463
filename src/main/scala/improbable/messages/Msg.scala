/*
 * Abstract base type whose subclasses all inherit the KryoSerializable contract.
 */
package improbable.messages

import improbable.serialization.KryoSerializable

abstract class Msg extends KryoSerializable
