// Stand-in for the web framework that loads the birdwatcher's presentation functions.
package be.WAAR.PresentationLayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A named list; each row maps attribute names to values, a nested ListValue among them.
 */
public final class ListValue implements WaarValue
{
    private final String name;
    private final List<Map<String,WaarValue>> rows = new ArrayList<Map<String,WaarValue>>();

    public ListValue(String name)
    {
        this.name = name;
    }

    public List<Map<String,WaarValue>> getRows()
    {
        return rows;
    }
}
