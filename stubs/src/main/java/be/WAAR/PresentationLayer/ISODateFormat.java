// Stand-in for the web framework that loads the birdwatcher's presentation functions.
package be.WAAR.PresentationLayer;

import java.time.LocalDate;

public final class ISODateFormat
{
    /**
     * Reads a date such as 2026-05-01.
     */
    public static LocalDate parseISO(String text)
    {
        return LocalDate.parse(text);
    }
}
