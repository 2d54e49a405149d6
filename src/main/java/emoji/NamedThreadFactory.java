/*
 * ThreadFactory that gives every new thread the one name it was built with, with no numbering, so
 * threads from it can't be told apart by name.
 */
package emoji;

import java.util.concurrent.ThreadFactory;

/**
 * Gives every thread it makes the same name.
 */
public final class NamedThreadFactory implements ThreadFactory
{
    public final String name;

    public NamedThreadFactory(String name)
    {
        this.name = name;
    }

    @Override
    public final Thread newThread(Runnable runnable)
    {
        return new Thread(runnable, name);
    }
}
