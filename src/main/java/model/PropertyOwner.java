/*
 * Concrete BoundPropertyReference that only forwards its four arguments; equality comes from the
 * superclass, so it can equal a MutablePropertyReference built from the same four.
 */
package model;

import reflect.impl.BoundPropertyReference;

/**
 * A property reference bound to the object that owns the property.
 */
public final class PropertyOwner extends BoundPropertyReference
{
    public PropertyOwner(Object receiver, Class jClass, String name, String signature)
    {
        super(receiver, jClass, name, signature);
    }
}
