package reflect;

/**
 * A property reference.
 */
public interface KProperty extends KCallable
{
}
