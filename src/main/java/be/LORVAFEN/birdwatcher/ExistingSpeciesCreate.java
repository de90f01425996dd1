/*
 * Creates one species in a single transaction: the species is added to EXISTINGSPECIES, optionally
 * to POSSIBLESPECIES, and optionally given a name in one language. All checks run and all commands
 * are built before the database connection is opened, so invalid input never starts a transaction.
 */
package be.LORVAFEN.birdwatcher;

import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DmlAssignmentCommand;
import be.LORVAFEN.client.ErrorMessageException;
import be.LORVAFEN.client.TransactionMode;
import be.WAAR.PresentationLayer.GenericStringValue;
import be.WAAR.PresentationLayer.LogicalValue;
import be.WAAR.PresentationLayer.WaarException;

import java.util.LinkedList;

/**
 * Create existing species.
 */
public class ExistingSpeciesCreate extends BWSpeciesFunction
{
    public void 
    doInitialLogic()
    {
    }

    public void
    doPresentationLogic()
    throws WaarException
    {
        String speciesName = 
            ((GenericStringValue) getPresentationValue("SPECIESNAME")).getString();
        GenericStringValue language_wv =
            (GenericStringValue) getPresentationValue("LANGUAGE");
        GenericStringValue nlSpeciesName_wv =
            (GenericStringValue) getPresentationValue("NLSPECIESNAME");
       
        // The commands run in list order within one transaction, so the species row comes before
        // the rows that refer to it.
        LinkedList<DmlAssignmentCommand> commands = new LinkedList<DmlAssignmentCommand>();
        ExistingSpecies existingSpecies = new ExistingSpecies(speciesName);
        commands.add(existingSpecies.dbAddCommand("EXISTINGSPECIES"));            
        // The MARKASPOSSIBLE checkbox decides whether the same species is also added to
        // POSSIBLESPECIES.
        if (((LogicalValue) getPresentationValue("MARKASPOSSIBLE")).getValue())
            commands.add(existingSpecies.dbAddCommand("POSSIBLESPECIES"));
        // Language and language-specific name must come together: either one without the other
        // raises PleaseSpecifyBothLanguageAndNameException, and when both are absent no name is
        // added.
        if (language_wv != null)
        {
            if (nlSpeciesName_wv == null)
                throw new PleaseSpecifyBothLanguageAndNameException(getUserLocale());
            commands.addLast
            (
                (
                    new NLSpeciesName
                    (
                        speciesName,
                        language_wv.getString(),
                        nlSpeciesName_wv.getString()
                    )
                ).dbAddCommand("NLSPECIESNAME")
            );
        }
        else
        {
            if (nlSpeciesName_wv != null)
                throw new PleaseSpecifyBothLanguageAndNameException(getUserLocale());
        }
        
        DBConnection dbc = getDBConnection(getUserLocale());
        try
        {
            // One call runs the whole list and ends the transaction; either database exception is
            // logged and rethrown as Problem, and finally closes the connection in every case.
            dbc
            .startTransaction(getUserData().getUserID(),true,"",new byte[0],TransactionMode.UPDATE)
            .execMultipleStatementAndEndTransaction(commands);
        }
        catch (ConnectionClosedException e)
        {
            log(e);
            throw new Problem(e,getUserLocale());
        }
        catch (ErrorMessageException e)
        {
            log(e);
            throw new Problem(e,getUserLocale());
        }
        finally
        {
            dbc.close();
        }
    }

    public void doResumeLogic() throws WaarException
    {
        // Resuming repeats the creation with the current presentation values.
        doPresentationLogic();
    }
    
    public String getInitialPresentationName()
    {
        return null;
    }
    
    public String getPresentationFunctionDescription(String language)
    {
        return I18N.getString(getUserLocale(),"ExistingSpeciesCreate.Text");
    } 
    
    /**
     * Always true, so the function is left after a run; it has no initial presentation of its own
     * to return to.
     */
    public boolean leaveFunctionOnExit() { return true; }
}
