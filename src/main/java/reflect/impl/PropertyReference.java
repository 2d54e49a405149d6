/*
 * Base for property references. It passes javaOnly as true, so kotlinClass yields a
 * ClassReference, and it sets unbound to false. getReflected therefore computes the reflected form
 * once through computeReflected and caches it.
 */
package reflect.impl;

import java.util.Objects;

import reflect.KCallable;
import reflect.KProperty;

public abstract class PropertyReference extends CallableReference implements KProperty
{
    /**
     * Only ever false, because the one constructor assigns false.
     */
    public final boolean unbound;

    public PropertyReference(Object receiver, Class javaClass, String name, String signature)
    {
        super(receiver, javaClass, name, signature, true);
        unbound = false;
    }


    public final KCallable getReflected(){
        KCallable result = null;
        if (unbound)
            result =  this;

        else
        {
            // Checks the cache on each call and fills it only when it is empty; the field is reset
            // to null after deserialization.
            if (reflected == null)
                  reflected = computeReflected();
                result = reflected;
        }

        return result;
    }

    @Override
    public final boolean equals(Object other){

        if (other == this)
            return true;
        else if (other instanceof PropertyReference)
        {
            PropertyReference that = (PropertyReference)other;
            // kotlinClass builds a new ClassReference on each call, which still matches because
            // ClassReference compares wrapped classes.
            return  kotlinClass().equals(that.kotlinClass()) &&
                    this.name.equals(that.name) && this.signature.equals(that.signature) &&
                    Objects.equals(this.owner, that.owner);

        }
        else if (other instanceof KProperty)
            return other.equals(getReflected());
        else
            return false;
    }

    @Override
    public final int hashCode(){

        // Leaves out owner, which stays consistent with equals since equal references share class,
        // name and signature. For example, hash codes 1, 2 and 3 give (1*31+2)*31+3 = 1026.
        return
                (kotlinClass().hashCode()*31 +
                        this.name.hashCode()) * 31 +
                        this.signature.hashCode();
    }

    @Override
    public final  String toString(){

        // In the subclasses shown, computeReflected returns this, so the fixed text with the
        // property name is returned.
        KCallable reflected = getReflected();
        if (reflected != this)
            return reflected.toString();
          else
            return "property " + name + " (Kotlin reflection is not available)";
    }
  }
