/*
 * Minimal class view that only exposes the wrapped Java class; ClassReference implements it.
 */
package reflect.impl;

/**
 * A class as seen through Kotlin reflection.
 */
public interface KClass
{
    public Class getJavaClass();
}
