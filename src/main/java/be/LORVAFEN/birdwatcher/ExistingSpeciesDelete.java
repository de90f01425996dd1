/*
 * Deletes a species in two steps. On the overview presentation the search runs, and when exactly
 * one species matches, a confirmation presentation shows it with its language-specific names. At
 * that point the delete commands are built and kept in the function context, together with a
 * separate command that unasserts the species from POSSIBLESPECIES. On confirmation the stored
 * commands, plus that unassert if the user asked for it, run in one transaction, and the leave
 * flag then ends the function.
 */
package be.LORVAFEN.birdwatcher;

import be.LORVAFEN.client.AbstractRelation;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.ConstructorMissingException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DmlAssignmentCommand;
import be.LORVAFEN.client.ErrorMessageException;
import be.LORVAFEN.client.TransactionMode;
import be.LORVAFEN.client.Tuple;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.WAAR.PresentationLayer.LogicalValue;
import be.WAAR.PresentationLayer.WAARApplicationException;
import be.WAAR.PresentationLayer.WaarException;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;

/**
 * Mark existing species as unknown.
 */
public class ExistingSpeciesDelete extends BWSpeciesFunction
{
    /**
     * Set only after a committed deletion, so a failure keeps the user in the function.
     */
    private boolean leave = false;
    
    private void processDeleteConfirmation()
    throws
        WaarException
    {
        DBConnection dbc = getDBConnection(getUserLocale());
        try
        {
            // Reads the list saved by processSelectionPresentation, so the confirmation step needs
            // the selection step to have run first in the same function context.
            LinkedList<DmlAssignmentCommand> commands = 
                (LinkedList<DmlAssignmentCommand>) 
                getFromFunctionContextMandatory("commands");
            // The unassert command was prepared earlier but is appended only when the box is
            // ticked, and always after the deletes.
            if (((LogicalValue) getPresentationValue("UNMARKASPOSSIBLE")).getValue())
                commands.addLast((DmlAssignmentCommand) getFromFunctionContextMandatory("UNMARKASPOSSIBLE"));
                    
            dbc
            .startTransaction(getUserData().getUserID(),true,"",new byte[0],TransactionMode.UPDATE)
            .execMultipleStatementAndEndTransaction(commands);
            
            // Reached only when the transaction call returns without an exception.
            leave = true; 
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
    
    private void processSelectionPresentation()
    throws
        WaarException
    {
        AbstractRelation r = getMatchingSpecies();
        // Exactly one match leads to confirmation; zero or several matches only fill the species
        // list so the user can narrow the search.
        if (r.size() == 1)
        {
            ExistingSpecies species;
            try
            {
                // Converts the relation into ExistingSpecies objects, skipping attributes that
                // have no setter; with a single tuple, next() yields that species.
                species =
                    (ExistingSpecies) 
                    (
                        r.toObjectCollectionIgnoringMissingSetters
                        (ExistingSpecies.class)
                    )
                    .iterator()
                    .next();
            }
            catch (ConstructorMissingException e)
            {
                throw new WAARApplicationException(e,getUserLocale());
            }
            catch (ClassDoesNotImplementDBObjectException e)
            {
                throw new WAARApplicationException(e,getUserLocale());
            }
            setPresentation("ExistingSpeciesDeleteConfirm");
            setPresentationValue("SPECIESNAME",species.getName());
            final AbstractRelation nlNames;
            // nlNames is assigned inside the argument, so the same relation-valued attribute feeds
            // both the list on screen and the delete loop below.
            setPresentationValue
            (
                "NLSPECIESNAMELIST",
                getWAARListValue
                (
                    "NLSPECIESNAMELIST",
                    nlNames = r.iterator().next().rvaValue("NLSPECIESNAMELIST"),
                    new HashSet<String>(Arrays.asList("SPECIESNAME","NLSPECIESNAME"))
                )
            );
            LinkedList<DmlAssignmentCommand> commands = 
                new LinkedList<DmlAssignmentCommand>();
            commands.add(species.dbDeleteCommand("EXISTINGSPECIES"));
            // Adds one NLSPECIESNAME delete per listed name; for example, a species named in two
            // languages gives three commands in total, counting the EXISTINGSPECIES delete.
            for (Tuple nlNameTuple:nlNames)
            {
                commands.add
                (
                    new NLSpeciesName
                    (
                        species.getName(),
                        nlNameTuple.value("LANGUAGE"),
                        nlNameTuple.value("NLSPECIESNAME")
                    ).dbDeleteCommand("NLSPECIESNAME")               
                );
            }
            
            saveInFunctionContext("commands",commands);
            // Stored apart from the other commands because whether it runs is decided only on the
            // confirmation presentation.
            saveInFunctionContext
            (
                "UNMARKASPOSSIBLE",
                species.dbUnAssertCommand("POSSIBLESPECIES")            
            );
        }
        else
        {
            setPresentationValue
            (
                "SPECIESLIST",
                getWAARListValue
                (
                    "SPECIESLIST",
                    getMatchingSpecies(),
                    new HashSet<String>(Arrays.asList("SPECIESNAME","NLSPECIESNAME"))
                )
            );
        }
    } 

    public void 
    doInitialLogic()
    throws WaarException
    {
        setDefaultLanguageFromUserContext();
        // When the function is entered with any search criterion already filled in, the selection
        // runs at once instead of showing an empty overview.
        if 
        (
            getPresentationValue("SPECIESNAME") != null ||
            getPresentationValue("NLSPECIESNAME") != null ||
            getPresentationValue("SPECIESNAMEPATTERN") != null ||
            getPresentationValue("NLSPECIESNAMEPATTERN") != null
        )
            processSelectionPresentation();
    }

    public void
    doPresentationLogic()
    throws WaarException
    {
        // The presentation name decides the step: the overview runs the search, and any other
        // presentation is treated as the confirmation.
        if (getPresentation().getName().equalsIgnoreCase("ExistingSpeciesOverview"))
            processSelectionPresentation();
        else
            processDeleteConfirmation();
    }
    
    public void doResumeLogic() throws WaarException
    {
        doPresentationLogic();
    }
    
    public String getInitialPresentationName()
    {
        return "ExistingSpeciesOverview";
    }

    public String getPresentationFunctionDescription(String language)
    {
        return I18N.getString(getUserLocale(),"ExistingSpeciesDelete.Text");
    }

    public boolean leaveFunctionOnExit()
    {
        return leave;
    }
}
