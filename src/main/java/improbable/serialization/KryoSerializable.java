package improbable.serialization;

import java.io.Serializable;

/**
 * Marks an object as being serializable with Kryo.
 */
public interface KryoSerializable extends Serializable {

}
