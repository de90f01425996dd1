package be.LORVAFEN.birdwatcher;

import be.WAAR.PresentationLayer.WAARApplicationException;

import java.util.Locale;

/**
 * The database could not do what was asked; the message is the database's.
 */
public final class Problem
    extends
        WAARApplicationException
{
    /**
     * Needed for serialisation (extends Throwable)
     */
    private static final long serialVersionUID = 1L;

    public Problem(Exception cause, Locale locale)
    {
        super(cause,locale);
    }
}
