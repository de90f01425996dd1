// Stand-in for the web framework that loads the birdwatcher's presentation functions.
package be.WAAR.PresentationLayer;

import java.time.LocalDate;

public final class GenericDateValue implements WaarValue
{
    private final LocalDate date;

    public GenericDateValue(LocalDate date)
    {
        this.date = date;
    }

    public LocalDate getDate()
    {
        return date;
    }

    public String toString()
    {
        return date.toString();
    }
}
