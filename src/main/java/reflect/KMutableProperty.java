/*
 * Adds a setter to KProperty; MutablePropertyReference's set throws ReflectionNotAvailableError
 * instead of setting.
 */
package reflect;

/**
 * A property reference whose value can be set.
 */
public interface KMutableProperty extends KProperty
{
    public Object set(Object value);
}
