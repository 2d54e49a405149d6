/*
 * createKotlinClass builds a new ClassReference on every call, so two calls for one class give
 * equal but distinct objects.
 */
package reflect.impl;

/**
 * Makes KClass objects. Without Kotlin reflection a class is wrapped in a ClassReference.
 */
public class ReflectionFactory
{
    public static KClass createKotlinClass(Class jClass)
    {
        return new ClassReference(jClass);
    }
}
