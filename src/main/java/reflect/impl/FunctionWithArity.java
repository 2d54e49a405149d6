package reflect.impl;

import core.Function;

/**
 * A function that knows how many parameters it takes.
 */

public interface FunctionWithArity extends Function
{
    /**
     * Number of parameters the function takes; LambdaReference returns its constructor value.
     */
    public int getArity ();
}
