package reflect;

/**
 * A function or property that can be referenced.
 */
public interface KCallable
{
}
