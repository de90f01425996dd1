// Stand-in for the client of the birdwatcher's database server: client and server in one, in memory.
package be.LORVAFEN.client;

import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.DBObject;
import be.LORVAFEN.client.jsba.UpdatableDBObject;
import be.LORVAFEN.util.BracketParser;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The tuples of a relation.
 */
public abstract class AbstractRelation implements Iterable<Tuple>
{
    private final List<Tuple> tuples;

    protected AbstractRelation(List<Tuple> tuples)
    {
        this.tuples = tuples;
    }

    public int size()
    {
        return tuples.size();
    }

    public Iterator<Tuple> iterator()
    {
        return tuples.iterator();
    }

    /**
     * One new object a tuple, each String attribute A handed in meta form to set&lt;A&gt;FromDB where
     * the class has that setter.
     */
    public List<Object> toObjectCollectionIgnoringMissingSetters(Class<?> dbObjectClass)
        throws ConstructorMissingException, ClassDoesNotImplementDBObjectException
    {
        if (!DBObject.class.isAssignableFrom(dbObjectClass))
            throw new ClassDoesNotImplementDBObjectException(dbObjectClass.getName() + " does not implement DBObject");
        List<Object> objects = new ArrayList<Object>();
        try
        {
            for (Tuple tuple : tuples)
            {
                Object object = dbObjectClass.getConstructor().newInstance();
                for (Map.Entry<String,Object> attribute : tuple.getAttributes().entrySet())
                {
                    String name = attribute.getKey().toLowerCase();
                    String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1) + "FromDB";
                    for (Method method : dbObjectClass.getMethods())
                        if (attribute.getValue() instanceof String && method.getName().equals(setter)
                            && method.getParameterCount() == 1 && method.getParameterTypes()[0] == String.class)
                            method.invoke(object, BracketParser.meta((String) attribute.getValue()));
                }
                if (object instanceof UpdatableDBObject)
                    ((UpdatableDBObject) object).setPreUpdateState();
                objects.add(object);
            }
        }
        catch (NoSuchMethodException e)
        {
            throw new ConstructorMissingException(dbObjectClass.getName() + " has no public constructor without arguments");
        }
        catch (ReflectiveOperationException e)
        {
            throw new RuntimeException(e);
        }
        return objects;
    }
}
