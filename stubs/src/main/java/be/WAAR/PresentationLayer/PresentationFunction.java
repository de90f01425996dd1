// Stand-in for the web framework that loads the birdwatcher's presentation functions.
package be.WAAR.PresentationLayer;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The base of every presentation function: the host calls the logic, the function uses the services.
 */
public abstract class PresentationFunction
{
    Presentation presentation = new Presentation(null);
    Locale userLocale = Locale.getDefault();
    UserData userData = new UserData(System.getProperty("user.name"));
    private final Map<String,Object> functionContext = new HashMap<String,Object>();

    public abstract void doInitialLogic() throws WaarException;

    public abstract void doPresentationLogic() throws WaarException;

    public abstract void doResumeLogic() throws WaarException;

    /**
     * The page the function starts on; null when it works on the values it is started with.
     */
    public abstract String getInitialPresentationName();

    public abstract String getPresentationFunctionDescription(String language);

    public abstract boolean leaveFunctionOnExit();

    protected WaarValue getPresentationValue(String field)
    {
        return presentation.values.get(field);
    }

    /**
     * A String becomes a GenericStringValue, a Boolean a LogicalValue; null or "" clears the field.
     */
    protected void setPresentationValue(String field, Object value)
    {
        presentation.set
        (
            field,
            value == null || "".equals(value) ? null
            : value instanceof String ? new GenericStringValue((String) value)
            : value instanceof Boolean ? new LogicalValue((Boolean) value)
            : (WaarValue) value
        );
    }

    protected Presentation getPresentation()
    {
        return presentation;
    }

    /**
     * Switches to a new, empty page.
     */
    protected void setPresentation(String name)
    {
        presentation = new Presentation(name);
    }

    protected void saveInFunctionContext(String name, Object value)
    {
        functionContext.put(name, value);
    }

    protected Object getFromFunctionContextMandatory(String name) throws WaarException
    {
        if (!functionContext.containsKey(name))
            throw new WaarException("Nothing is saved under " + name);
        return functionContext.get(name);
    }

    protected Locale getUserLocale()
    {
        return userLocale;
    }

    protected UserData getUserData()
    {
        return userData;
    }

    protected void log(Exception e)
    {
        e.printStackTrace();
    }
}
