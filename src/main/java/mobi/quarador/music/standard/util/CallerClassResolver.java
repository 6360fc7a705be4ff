/*
 * Returns the name of the class whose method called getCallerClassName, read from index 1 of the
 * SecurityManager class context.
 */
package mobi.quarador.music.standard.util;

/**
 * Caller Class Resolver
 *
 */
final class CallerClassResolver extends SecurityManager {
    public final String getCallerClassName() {
        return getClassContext()[1].getName();
    }
}
