/*
 * Wrappers of the same Java class are equal and share a hash code, so a fresh instance from
 * kotlinClass compares equal to earlier ones.
 */
package reflect.impl;

import java.util.Objects;

/**
 * Wraps a Java class when Kotlin reflection is not available.
 */
public final class ClassReference implements KClass
{
    public final Class jClass;

    public ClassReference(Class jClass)
    {
        this.jClass = jClass;
    }

    @Override
    public final Class getJavaClass()
    {
        return jClass;
    }

    @Override
    public final boolean equals(Object other)
    {
        // Uses Objects.equals, so two wrappers of a null class count as equal.
        if (other instanceof ClassReference)
            if (Objects.equals(this.jClass, ((ClassReference) other).jClass))
                    return true;

        return false;
    }

    @Override
    public final int hashCode()
    {
        return jClass.hashCode();
    }

    @Override
    public final String toString()
    {
        return jClass.toString() + " (Kotlin reflection is not available)";
    }
}
