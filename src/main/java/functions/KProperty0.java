/*
 * A KProperty that also reports its bound receiver; PropertyOwner answers with the receiver's
 * simple class name.
 */
package functions;

import reflect.KProperty;

/**
 * A property reference bound to its receiver.
 */
public interface KProperty0 extends KProperty
{
    public Object getBoundReceiverName();
}
