/*
 * Same lookup as CallerClassResolver: index 1 of the class context names the class that called
 * getCallerClassName.
 */
package mobi.quarador.music.standard.util;

/**
 * Alternative caller class resolver
 *
 */
final class CallerClassResolverAlt extends SecurityManager {
    public final String getCallerClassName() {
        return getClassContext()[1].getName();
    }
}
