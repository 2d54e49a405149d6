package reflect.impl;

import java.io.Serializable;

/**
 * Base class for lambdas; keeps the number of parameters.
 */
public abstract class LambdaReference implements FunctionWithArity, Serializable
{
    public final int arity;

    public LambdaReference(int arity) {
        this.arity = arity;
    }

    @Override
    public final int getArity() {
        return arity;
    }

    @Override
    public final String toString()
    {
        // Name of the implemented function interface without the kotlin.jvm.functions. prefix
        String s = getClass().getGenericInterfaces()[0].toString();
        // Reads the first interface the concrete subclass declares itself, so a subclass declaring
        // none throws. 21 is the prefix length: "kotlin.jvm.functions.Function1<A, B>" becomes
        // "Function1<A, B>".
        if (s.startsWith("kotlin.jvm.functions.")) {
            s = s.substring(21);
        }
        return s;
    }

}
