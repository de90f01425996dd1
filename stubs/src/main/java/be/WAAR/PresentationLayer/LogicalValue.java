// Stand-in for the web framework that loads the birdwatcher's presentation functions.
package be.WAAR.PresentationLayer;

public final class LogicalValue implements WaarValue
{
    private final boolean value;

    public LogicalValue(boolean value)
    {
        this.value = value;
    }

    public boolean getValue()
    {
        return value;
    }

    public String toString()
    {
        return String.valueOf(value);
    }
}
