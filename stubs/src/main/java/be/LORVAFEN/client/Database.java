// Stand-in for the client of the birdwatcher's database server: client and server in one, in memory.
package be.LORVAFEN.client;

import be.LORVAFEN.util.BracketParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The one database of the process: relvars by name, each a set of tuples of String values.
 * Statements: ADD|ASSERT|UNASSERT R,A(v),..., DELETE R,relexpr, UPDATE R,relexpr,A(v),... (or
 * (A(v),...)). A relexpr is a relvar or RESTRICT(relexpr,condition), a condition EQ(A,v) or
 * AND(condition,...). A value NAME(inner) is a selector standing for inner; other text is a
 * literal in meta form.
 */
public final class Database
{
    private static final Pattern CALL = Pattern.compile("(\\w+)\\((.*)\\)", Pattern.DOTALL);
    private static Map<String,Set<Map<String,String>>> relvars = new HashMap<String,Set<Map<String,String>>>();

    /**
     * Runs the statements as one transaction: all of them, or, at the first error, none.
     */
    public static synchronized void execute(List<?> statements) throws ErrorMessageException
    {
        Map<String,Set<Map<String,String>>> work = new HashMap<String,Set<Map<String,String>>>();
        for (Map.Entry<String,Set<Map<String,String>>> relvar : relvars.entrySet())
            work.put(relvar.getKey(), new LinkedHashSet<Map<String,String>>(relvar.getValue()));
        for (Object statement : statements)
            try
            {
                execute(work, statement.toString());
            }
            catch (RuntimeException e)
            {
                throw new ErrorMessageException(statement + ": " + e.getMessage());
            }
        relvars = work;
    }

    public static synchronized Relation query(String expression) throws ErrorMessageException
    {
        List<Tuple> tuples = new ArrayList<Tuple>();
        try
        {
            for (Map<String,String> tuple : evaluate(relvars, expression))
                tuples.add(new Tuple(tuple));
        }
        catch (RuntimeException e)
        {
            throw new ErrorMessageException(expression + ": " + e.getMessage());
        }
        return new Relation(tuples);
    }

    private static void execute(Map<String,Set<Map<String,String>>> database, String statement)
    {
        String[] words = statement.trim().split(" ", 2);
        List<String> parts = split(words.length > 1 ? words[1] : "");
        Set<Map<String,String>> relvar = database.computeIfAbsent(parts.get(0), name -> new LinkedHashSet<Map<String,String>>());
        switch (words[0])
        {
            case "ADD":
                if (!relvar.add(tuple(parts.subList(1, parts.size()))))
                    throw new IllegalStateException("the tuple is in " + parts.get(0) + " already");
                break;
            case "ASSERT":
                relvar.add(tuple(parts.subList(1, parts.size())));
                break;
            case "UNASSERT":
                relvar.remove(tuple(parts.subList(1, parts.size())));
                break;
            case "DELETE":
                Set<Map<String,String>> deleted = evaluate(database, parts.get(1));
                if (deleted.isEmpty())
                    throw new IllegalStateException("there is no tuple to delete");
                relvar.removeAll(deleted);
                break;
            case "UPDATE":
                List<String> assignments = parts.subList(2, parts.size());
                String first = assignments.get(0);
                if (assignments.size() == 1 && first.startsWith("(") && first.endsWith(")"))
                    assignments = split(first.substring(1, first.length() - 1));
                Map<String,String> newValues = tuple(assignments);
                Set<Map<String,String>> updated = new LinkedHashSet<Map<String,String>>();
                Set<Map<String,String>> old = evaluate(database, parts.get(1));
                for (Map<String,String> tuple : old)
                {
                    Map<String,String> newTuple = new TreeMap<String,String>(tuple);
                    newTuple.putAll(newValues);
                    updated.add(newTuple);
                }
                relvar.removeAll(old);
                relvar.addAll(updated);
                break;
            default:
                throw new IllegalArgumentException("unknown statement " + words[0]);
        }
    }

    private static Set<Map<String,String>> evaluate(Map<String,Set<Map<String,String>>> database, String expression)
    {
        String[] restrict = call(expression);
        if (restrict == null)
            return new LinkedHashSet<Map<String,String>>(database.getOrDefault(expression, Set.of()));
        List<String> arguments = split(restrict[1]);
        if (!restrict[0].equals("RESTRICT") || arguments.size() != 2)
            throw new IllegalArgumentException("unknown relational expression " + expression);
        Set<Map<String,String>> tuples = evaluate(database, arguments.get(0));
        tuples.removeIf(tuple -> !holds(tuple, arguments.get(1)));
        return tuples;
    }

    private static boolean holds(Map<String,String> tuple, String condition)
    {
        String[] call = call(condition);
        if (call != null && call[0].equals("EQ"))
        {
            List<String> arguments = split(call[1]);
            return value(arguments.get(1)).equals(tuple.get(arguments.get(0)));
        }
        if (call == null || !call[0].equals("AND"))
            throw new IllegalArgumentException("unknown condition " + condition);
        for (String part : split(call[1]))
            if (!holds(tuple, part))
                return false;
        return true;
    }

    private static Map<String,String> tuple(List<String> parts)
    {
        Map<String,String> tuple = new TreeMap<String,String>();
        for (String part : parts)
        {
            String[] attribute = call(part);
            if (attribute == null)
                throw new IllegalArgumentException("ATTRIBUTE(value) expected: " + part);
            tuple.put(attribute[0], value(attribute[1]));
        }
        return tuple;
    }

    private static String value(String text)
    {
        String[] selector = call(text);
        return selector == null ? BracketParser.unMetaWithoutException(text) : value(selector[1]);
    }

    /**
     * NAME(inner) as {NAME, inner} when the bracket after NAME closes at the end; else null.
     */
    private static String[] call(String text)
    {
        Matcher matcher = CALL.matcher(text);
        if (!matcher.matches())
            return null;
        String inner = matcher.group(2);
        int depth = 0;
        for (int i = 0; i < inner.length() && depth >= 0; i++)
        {
            char c = inner.charAt(i);
            if (c == '\\' && ++i == inner.length())
                return null;
            depth += c == '(' ? 1 : c == ')' ? -1 : 0;
        }
        return depth == 0 ? new String[]{matcher.group(1), inner} : null;
    }

    /**
     * Splits at the commas outside brackets; escaped brackets and commas do not count.
     */
    private static List<String> split(String text)
    {
        List<String> parts = new ArrayList<String>();
        int depth = 0;
        int start = 0;
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if (c == '\\')
                i++;
            else if (c == ',' && depth == 0)
            {
                parts.add(text.substring(start, i).trim());
                start = i + 1;
            }
            else
                depth += c == '(' ? 1 : c == ')' ? -1 : 0;
        }
        parts.add(text.substring(start).trim());
        return parts;
    }
}
