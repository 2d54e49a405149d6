/*
 * Keeps what identifies a reference (receiver, declaring class, name, signature) and caches its
 * reflected form. kotlinClass returns null without a declaring class, a new ClassReference when
 * javaOnly is set, and otherwise defers to ReflectionFactory.
 */
package reflect.impl;

import java.io.Serializable;

import reflect.KCallable;

/**
 * Base class for references to functions and properties.
 */

public abstract class CallableReference implements KCallable, Serializable
{
    /**
     * Transient, so it is not serialized; after deserialization it is null again, and getReflected
     * recomputes it.
     */
    public transient KCallable reflected;
    public final Object owner;
    public final Class ownerClass;
    public final String name;
    public final String signature;
    public final boolean javaOnly;

    public CallableReference(Object owner, Class ownerClass, String name,
                             String signature, boolean javaOnly)
    {
        this.owner = owner;
        this.ownerClass = ownerClass;
        this.name = name;
        this.signature = signature;
        this.javaOnly = javaOnly;
    }

    public abstract KCallable computeReflected();

    public final KClass kotlinClass () {
        Class jClass = this.ownerClass;

        if (jClass == null)
            return null;
        else if (javaOnly) {
            return new ClassReference(jClass);
        } else
            return ReflectionFactory.createKotlinClass(jClass);
    }
}
