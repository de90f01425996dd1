// Stand-in for the client of the birdwatcher's database server: client and server in one, in memory.
package be.LORVAFEN.client.jsba;

public class ClassDoesNotImplementDBObjectException extends Exception
{
    public ClassDoesNotImplementDBObjectException(String message)
    {
        super(message);
    }
}
