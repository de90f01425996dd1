// Stand-in for the client of the birdwatcher's database server: client and server in one, in memory.
package be.LORVAFEN.client;

public class ErrorMessageException extends Exception
{
    public ErrorMessageException(String message)
    {
        super(message);
    }
}
