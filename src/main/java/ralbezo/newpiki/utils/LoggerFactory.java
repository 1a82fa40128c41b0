/*
 * Builds a Logger whose tag is the class's simple name, optionally prefixed by a category and
 * colon.
 */
package ralbezo.newpiki.utils;

public class LoggerFactory {

    public static Logger getLogger(Class<?> clazz) {
        return new Logger(clazz.getSimpleName());
    }

    public static Logger getLogger(String category, Class<?> clazz) {
        return new Logger(category + ":" + clazz.getSimpleName());
    }
}
