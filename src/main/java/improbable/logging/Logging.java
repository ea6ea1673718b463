/*
 * Hands out loggers from one factory that is loaded by a fixed class name when this class
 * initializes. Both lookup methods delegate to that shared instance.
 */
package improbable.logging;

public class Logging {

    private static final LoggerFactory factory = createFactory();

    public interface LoggerFactory {
        Logger getLogger(Class clazz);

        Logger getLogger(String name);
    }

    public static Logger getLogger(Class clazz) {
        return factory.getLogger(clazz);
    }

    public static Logger getLogger(String name) {
        return factory.getLogger(name);
    }

    static LoggerFactory createFactory() {
        String className = "improbable.gsim.api.logging.LoggerFactoryImpl";

        try {
            // The class is resolved through the class loader that loaded LoggerFactory. Any
            // loading failure is rethrown unchecked with the class name in the message.
            return (LoggerFactory) LoggerFactory.class.getClassLoader()
                    .loadClass(className)
                    .newInstance();
        } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
            throw new RuntimeException("Unable to instantiate " + className, e);
        }
    }
}
