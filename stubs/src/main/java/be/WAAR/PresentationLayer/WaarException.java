// Stand-in for the web framework that loads the birdwatcher's presentation functions.
package be.WAAR.PresentationLayer;

public class WaarException extends Exception
{
    public WaarException(String message)
    {
        super(message);
    }
}
