// Stand-in for the client of the birdwatcher's database server: client and server in one, in memory.
package be.LORVAFEN.client;

public class NoUpdatesException extends Exception
{
    public NoUpdatesException(String message)
    {
        super(message);
    }
}
