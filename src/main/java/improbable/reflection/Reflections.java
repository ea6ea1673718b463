/*
 * Finds subtypes of a class within a base package, through an implementation loaded reflectively
 * by a fixed class name.
 */
package improbable.reflection;

import java.util.Set;

public interface Reflections {

    public interface ReflectionsFactory {
        public Reflections newInstance(String basePackage);
    }

    static final String FACTORY_CLASS = "improbable.gsim.api.reflection.ReflectionsFactoryImpl";

    public static Reflections create(String basePackage) {
        try {
            // Each call loads the factory class and instantiates it again, then asks that factory
            // for a new Reflections scoped to basePackage. Loading failures are rethrown
            // unchecked.
            return ((ReflectionsFactory)Reflections.class.getClassLoader()
                    .loadClass(FACTORY_CLASS)
                    .newInstance()).newInstance(basePackage);
        } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
            throw new RuntimeException("Unable to instantiate " + FACTORY_CLASS, e);
        }
    }

    public <T> Set<Class<? extends T>> getSubTypesOf(final Class<T> type);
}
