/*
 * Property reference bound to a receiver; it serves as its own reflected form and reports the
 * receiver through the simple name of the receiver's class.
 */
package reflect.impl;

import functions.KProperty0;
import reflect.KCallable;

public abstract class BoundPropertyReference extends PropertyReference implements KProperty0
{
    @Override
    public final Object getBoundReceiverName(){
        return  owner.getClass().getSimpleName();
    }

    @Override
    public final KCallable computeReflected(){

        return this;
    }

    public BoundPropertyReference(Object receiver, Class jClass, String name, String signature)
    {
            super(receiver, jClass, name, signature);
    }
  }
