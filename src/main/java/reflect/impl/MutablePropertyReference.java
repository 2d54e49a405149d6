/*
 * Mutable property reference that is its own reflected form. Because unbound is always false and
 * getReflected returns this, checkSupported always throws ReflectionNotAvailableError, and so does
 * set.
 */
package reflect.impl;

import errors.ReflectionNotAvailableError;
import reflect.KCallable;
import reflect.KMutableProperty;

public final class MutablePropertyReference extends PropertyReference implements KMutableProperty
{

    @Override
    public final KCallable computeReflected(){

        return this;
    }

    /**
     * The synthetic-property check runs first, then the reflected form is fetched. Only a
     * reflected form other than this would be checked again by recursion.
     */
    public final void checkSupported()
    {
        if (unbound) {
            throw new UnsupportedOperationException(
                    "Kotlin reflection is not yet supported for synthetic Java " +
                            "properties"
            );
        }

        KCallable callable = getReflected();

        if (callable == this)
            throw new ReflectionNotAvailableError(
                    "Kotlin reflection implementation is not found at runtime. " +
                            "Make sure you have kotlin-reflect.jar in the classpath"
            );
        else
            ((MutablePropertyReference)callable).checkSupported();
    }

    @Override
    public final Object set(Object value)
    {
        // Always throws here, so set never writes a value.
        this.checkSupported();
        throw null;
    }

    public MutablePropertyReference(Object receiver, Class jClass, String name, String signature)
    {
        super(receiver, jClass, name, signature);
    }
  }
