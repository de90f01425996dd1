package be.LORVAFEN.birdwatcher;

import be.LORVAFEN.client.AbstractRelation;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.ErrorMessageException;
import be.LORVAFEN.client.TransactionMode;
import be.LORVAFEN.client.Tuple;
import be.WAAR.PresentationLayer.GenericDateValue;
import be.WAAR.PresentationLayer.GenericStringValue;
import be.WAAR.PresentationLayer.ISODateFormat;
import be.WAAR.PresentationLayer.ListValue;
import be.WAAR.PresentationLayer.LogicalValue;
import be.WAAR.PresentationLayer.PresentationFunction;
import be.WAAR.PresentationLayer.WaarValue;

import java.time.LocalDate;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * What every birdwatcher function shares: the database connection, the default language and lists.
 */
abstract class BWFunction extends PresentationFunction
{
    /**
     * Connect to the database as the birdwatcher, signing with its own key.
     */
    DBConnection getDBConnection(Locale locale)
    throws Problem
    {
        try
        {
            return new DBConnection("BIRDWATCHER",BirdwatcherSigner.getInstance());
        }
        catch (ErrorMessageException e)
        {
            log(e);
            throw new Problem(e,locale);
        }
    }

    /**
     * Without a language on the page, the user's language is taken.
     */
    void setDefaultLanguageFromUserContext()
    {
        if (getPresentationValue("LANGUAGE") == null)
            setPresentationValue("LANGUAGE",getUserLocale().getLanguage());
    }

    /**
     * The text of a field, null when the field has no value.
     */
    String getStringValue(String field)
    {
        GenericStringValue value = (GenericStringValue) getPresentationValue(field);
        return value == null ? null : value.getString();
    }

    /**
     * The date of a field, null when the field has no value.
     */
    LocalDate getDateValue(String field)
    {
        GenericDateValue value = (GenericDateValue) getPresentationValue(field);
        return value == null ? null : value.getDate();
    }

    /**
     * A list with a row a tuple. The text attributes stay text; other attributes show a Boolean as a
     * LogicalValue, a relation as a nested list and an ISO date as a GenericDateValue.
     */
    ListValue getWAARListValue(String listName, AbstractRelation relation, Set<String> textAttributes)
    {
        ListValue list = new ListValue(listName);
        for (Tuple tuple : relation)
        {
            Map<String,WaarValue> row = new TreeMap<String,WaarValue>();
            for (Map.Entry<String,Object> attribute : tuple.getAttributes().entrySet())
            {
                Object value = attribute.getValue();
                row.put
                (
                    attribute.getKey(),
                    textAttributes.contains(attribute.getKey()) ? new GenericStringValue((String) value)
                    : value instanceof Boolean ? new LogicalValue((Boolean) value)
                    : value instanceof AbstractRelation ? getWAARListValue(attribute.getKey(),(AbstractRelation) value,textAttributes)
                    : ((String) value).matches("\\d{4}-\\d\\d-\\d\\d") ? new GenericDateValue(ISODateFormat.parseISO((String) value))
                    : new GenericStringValue((String) value)
                );
            }
            list.getRows().add(row);
        }
        return list;
    }

    /**
     * Read a relation in a read-only transaction of its own.
     */
    AbstractRelation query(String relationalExpression)
    throws Problem
    {
        DBConnection dbc = getDBConnection(getUserLocale());
        try
        {
            return dbc
            .startTransaction(getUserData().getUserID(),true,"",new byte[0],TransactionMode.READONLY)
            .execQueryAndEndTransaction(relationalExpression);
        }
        catch (ConnectionClosedException | ErrorMessageException e)
        {
            log(e);
            throw new Problem(e,getUserLocale());
        }
        finally
        {
            dbc.close();
        }
    }
}
