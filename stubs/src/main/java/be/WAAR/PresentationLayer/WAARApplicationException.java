// Stand-in for the web framework that loads the birdwatcher's presentation functions.
package be.WAAR.PresentationLayer;

import java.util.Locale;

/**
 * A problem for the user to read.
 */
public class WAARApplicationException extends WaarException
{
    public WAARApplicationException(String message)
    {
        super(message);
    }

    public WAARApplicationException(Exception cause, Locale locale)
    {
        super(cause.getMessage());
        initCause(cause);
    }
}
