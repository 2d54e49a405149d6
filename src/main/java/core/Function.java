package core;

/**
 * Marks a function object.
 */
public interface Function
{
}
