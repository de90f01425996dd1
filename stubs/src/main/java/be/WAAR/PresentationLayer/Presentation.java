// Stand-in for the web framework that loads the birdwatcher's presentation functions.
package be.WAAR.PresentationLayer;

import java.util.Map;
import java.util.TreeMap;

/**
 * A named page and the values of its fields.
 */
public final class Presentation
{
    private final String name;
    final Map<String,WaarValue> values = new TreeMap<String,WaarValue>();

    Presentation(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Puts a value in a field; null clears it.
     */
    void set(String field, WaarValue value)
    {
        if (value == null)
            values.remove(field);
        else
            values.put(field, value);
    }
}
