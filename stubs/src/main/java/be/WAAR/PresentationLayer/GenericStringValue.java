// Stand-in for the web framework that loads the birdwatcher's presentation functions.
package be.WAAR.PresentationLayer;

public final class GenericStringValue implements WaarValue
{
    private final String string;

    public GenericStringValue(String string)
    {
        this.string = string;
    }

    public String getString()
    {
        return string;
    }

    public String toString()
    {
        return string;
    }
}
