// Stand-in for the client of the birdwatcher's database server: client and server in one, in memory.
package be.LORVAFEN.client;

public class ConnectionClosedException extends Exception
{
    public ConnectionClosedException(String message)
    {
        super(message);
    }
}
