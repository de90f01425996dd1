// Stand-in for the client of the birdwatcher's database server: client and server in one, in memory.
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.client.DmlAssignmentCommand;
import be.LORVAFEN.client.NoUpdatesException;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds an object's statements for relvar R from its getters get&lt;R&gt;&lt;Attribute&gt;(), whose
 * values are in meta form.
 */
public abstract class AbstractUpdatableDBObject implements UpdatableDBObject
{
    private Map<String,String> values(String relvar)
    {
        String name = relvar.toLowerCase();
        String prefix = "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        Map<String,String> values = new TreeMap<String,String>();
        try
        {
            for (Method method : getClass().getMethods())
                if (method.getName().startsWith(prefix) && method.getName().length() > prefix.length()
                    && method.getParameterCount() == 0 && method.getReturnType() == String.class)
                    values.put(method.getName().substring(prefix.length()).toUpperCase(), (String) method.invoke(this));
        }
        catch (ReflectiveOperationException e)
        {
            throw new RuntimeException(e);
        }
        return values;
    }

    private static String assignments(Map<String,String> values, String format)
    {
        List<String> parts = new ArrayList<String>();
        for (Map.Entry<String,String> value : values.entrySet())
            parts.add(String.format(format, value.getKey(), value.getValue()));
        return String.join(",", parts);
    }

    private static String restriction(String relvar, Map<String,String> values)
    {
        return "RESTRICT(" + relvar + ",AND(" + assignments(values, "EQ(%s,STRING(%s))") + "))";
    }

    public DmlAssignmentCommand dbAddCommand(String relvar)
    {
        return new DmlAssignmentCommand("ADD " + relvar + "," + assignments(values(relvar), "%s(%s)"));
    }

    public DmlAssignmentCommand dbAssertCommand(String relvar)
    {
        return new DmlAssignmentCommand("ASSERT " + relvar + "," + assignments(values(relvar), "%s(%s)"));
    }

    public DmlAssignmentCommand dbUnAssertCommand(String relvar)
    {
        return new DmlAssignmentCommand("UNASSERT " + relvar + "," + assignments(values(relvar), "%s(%s)"));
    }

    public DmlAssignmentCommand dbDeleteCommand(String relvar)
    {
        return new DmlAssignmentCommand("DELETE " + relvar + "," + restriction(relvar, values(relvar)));
    }

    /**
     * Finds the tuple of getPreUpdateState() and assigns each value that has changed since.
     */
    public DmlAssignmentCommand dbUpdateCommand(String relvar) throws NoUpdatesException
    {
        if (getPreUpdateState() == null)
            throw new NoUpdatesException("There is no state to update from");
        Map<String,String> before = ((AbstractUpdatableDBObject) getPreUpdateState()).values(relvar);
        Map<String,String> changed = values(relvar);
        changed.entrySet().removeAll(before.entrySet());
        if (changed.isEmpty())
            throw new NoUpdatesException("Nothing has changed in " + relvar);
        return new DmlAssignmentCommand("UPDATE " + relvar + "," + restriction(relvar, before) + "," + assignments(changed, "%s(STRING(%s))"));
    }
}
