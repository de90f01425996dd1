// Stand-in for the web framework that loads the birdwatcher's presentation functions: a console
// host that plays the framework's part, one command a line.
package be.WAAR.PresentationLayer;

import be.LORVAFEN.client.Database;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * java be.WAAR.PresentationLayer.Console PACKAGE [USERID [LANGUAGE]], then commands:
 * set NAME [VALUE], start FUNCTION, submit, resume, db STATEMENT.
 */
public final class Console
{
    private final String functionPackage;
    private final UserData userData;
    private final Locale userLocale;
    private PresentationFunction function;
    /**
     * The values that the next function starts with.
     */
    private Presentation startValues = new Presentation(null);

    public Console(String functionPackage, String userID, Locale userLocale)
    {
        this.functionPackage = functionPackage;
        this.userData = new UserData(userID);
        this.userLocale = userLocale;
    }

    public static void main(String[] args) throws Exception
    {
        Console console = new Console
        (
            args[0],
            args.length > 1 ? args[1] : System.getProperty("user.name"),
            args.length > 2 ? new Locale(args[2]) : Locale.getDefault()
        );
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine())
            System.out.print(console.execute(line));
    }

    /**
     * Runs one command line and returns what it prints.
     */
    public String execute(String line)
    {
        StringWriter text = new StringWriter();
        PrintWriter out = new PrintWriter(text);
        String[] words = line.trim().split(" ", 2);
        String argument = words.length > 1 ? words[1] : "";
        try
        {
            switch (words[0])
            {
                case "set":
                    String[] field = argument.split(" ", 2);
                    (function == null ? startValues : function.presentation).set(field[0], value(field.length > 1 ? field[1] : ""));
                    break;
                case "start":
                    function = (PresentationFunction) Class.forName(functionPackage + "." + argument).getDeclaredConstructor().newInstance();
                    function.userData = userData;
                    function.userLocale = userLocale;
                    function.presentation = new Presentation(function.getInitialPresentationName());
                    function.presentation.values.putAll(startValues.values);
                    startValues = new Presentation(null);
                    function.doInitialLogic();
                    if (function.getInitialPresentationName() == null)
                        function.doPresentationLogic();
                    break;
                case "submit":
                    current().doPresentationLogic();
                    break;
                case "resume":
                    current().doResumeLogic();
                    break;
                case "db":
                    Database.execute(List.of(argument));
                    out.println("ok");
                    break;
                default:
                    out.println("Commands: set NAME [VALUE], start FUNCTION, submit, resume, db STATEMENT");
                    return text.toString();
            }
            if (function == null)
                print(out, "", startValues.values);
            else
            {
                out.println(function.getPresentationFunctionDescription(userLocale.getLanguage()) + " - page " + function.presentation.getName());
                print(out, "  ", function.presentation.values);
                if (!words[0].equals("set") && !words[0].equals("db") && function.leaveFunctionOnExit())
                {
                    out.println("The function was left.");
                    function = null;
                }
            }
        }
        catch (Exception e)
        {
            out.println("Error: " + e.getMessage());
        }
        out.flush();
        return text.toString();
    }

    private PresentationFunction current() throws WaarException
    {
        if (function == null)
            throw new WaarException("No function is started");
        return function;
    }

    /**
     * true/false is a LogicalValue, an ISO date a GenericDateValue, no text clears the field.
     */
    private static WaarValue value(String text)
    {
        if (text.isEmpty())
            return null;
        if (text.equals("true") || text.equals("false"))
            return new LogicalValue(Boolean.parseBoolean(text));
        if (text.matches("\\d{4}-\\d\\d-\\d\\d"))
            return new GenericDateValue(ISODateFormat.parseISO(text));
        return new GenericStringValue(text);
    }

    /**
     * Prints each field; a list's rows one a line, indented under it, nested lists deeper.
     */
    private static void print(PrintWriter out, String indent, Map<String,WaarValue> values)
    {
        for (Map.Entry<String,WaarValue> field : values.entrySet())
        {
            if (!(field.getValue() instanceof ListValue))
            {
                out.println(indent + field.getKey() + " = " + field.getValue());
                continue;
            }
            out.println(indent + field.getKey() + ":");
            for (Map<String,WaarValue> row : ((ListValue) field.getValue()).getRows())
            {
                StringBuilder rowText = new StringBuilder(indent + "  -");
                Map<String,WaarValue> lists = new TreeMap<String,WaarValue>();
                for (Map.Entry<String,WaarValue> cell : row.entrySet())
                    if (cell.getValue() instanceof ListValue)
                        lists.put(cell.getKey(), cell.getValue());
                    else
                        rowText.append(' ').append(cell.getKey()).append('=').append(cell.getValue());
                out.println(rowText);
                print(out, indent + "    ", lists);
            }
        }
    }
}
