/*
 * Generic one-argument function interface; CallableReferenceTest's Length implements it to check
 * the lambda text.
 */
package kotlin.jvm.functions;

/** The Kotlin function interface whose name LambdaReference shortens. */
public interface Function1<P1, R>
{
    public R invoke(P1 p1);
}
