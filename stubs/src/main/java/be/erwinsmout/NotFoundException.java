// Stand-in for the helper library that the birdwatcher imports: something looked for is not there.
package be.erwinsmout;

public class NotFoundException extends Exception
{
    public NotFoundException(String message)
    {
        super(message);
    }
}
