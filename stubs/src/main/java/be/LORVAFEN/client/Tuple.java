// Stand-in for the client of the birdwatcher's database server: client and server in one, in memory.
package be.LORVAFEN.client;

import java.util.Collections;
import java.util.Map;

/**
 * Attribute names and their values: Strings as stored, or Booleans and relations put in by code.
 */
public final class Tuple
{
    private final Map<String,Object> attributes;

    public Tuple(Map<String,?> attributes)
    {
        this.attributes = Collections.unmodifiableMap(attributes);
    }

    @SuppressWarnings("unchecked")
    public <T> T value(String attribute)
    {
        return (T) attributes.get(attribute);
    }

    public AbstractRelation rvaValue(String attribute)
    {
        return (AbstractRelation) attributes.get(attribute);
    }

    public Map<String,Object> getAttributes()
    {
        return attributes;
    }
}
