/*
 * Contract for starting a printer off the caller's thread, with the outcome reported through the
 * Intrinsics callback.
 */
package emoji;

import util.Intrinsics;

/**
 * A printer that can be started in the background.
 */
public interface PrintService
{
    public void initAsync(Intrinsics callback);
}
