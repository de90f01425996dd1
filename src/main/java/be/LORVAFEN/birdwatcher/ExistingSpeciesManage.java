/*
 * Edits one existing species on a details presentation reached from a search overview: the user
 * can rename it, set whether it is also possible, and add, change or remove its name for one
 * language. processSelectionPresentation runs the search and, for a single match, refreshInfo
 * fills the details and saves the species in the function context. processOK reads that object
 * back and builds a list that mixes command objects with textual statements. It runs the list in
 * one transaction and then refreshes the details. The function is never left on exit, so several
 * edits can follow one another.
 */
package be.LORVAFEN.birdwatcher;

import be.LORVAFEN.client.AbstractRelation;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.ConstructorMissingException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.ErrorMessageException;
import be.LORVAFEN.client.NoUpdatesException;
import be.LORVAFEN.client.TransactionMode;
import be.LORVAFEN.client.Tuple;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.util.BracketParser;
import be.WAAR.PresentationLayer.GenericStringValue;
import be.WAAR.PresentationLayer.LogicalValue;
import be.WAAR.PresentationLayer.WAARApplicationException;
import be.WAAR.PresentationLayer.WaarException;
import be.WAAR.PresentationLayer.WaarValue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;

/**
 * Manage existing species: rename them, mark them as possible and maintain their names per language.
 */
public class ExistingSpeciesManage extends BWSpeciesFunction
{
    private void processOK()
    throws
        WaarException
    {
        DBConnection dbc = getDBConnection(getUserLocale());
        try
        {
            // Needs refreshInfo to have saved the species earlier; its pre-update state supplies
            // the old name for the statements that move rows from the old name to the new one.
            ExistingSpecies species = 
                (ExistingSpecies) getFromFunctionContextMandatory("EXISTINGSPECIES");
            ExistingSpecies oldSpecies = 
                (ExistingSpecies) species.getPreUpdateState();
            final String newSpeciesName = 
                        ((GenericStringValue) getPresentationValue("SPECIESNAME")).getString();
            LinkedList<Object> commands = new LinkedList<Object>();
            WaarValue language_wv =
                    getPresentationValue("LANGUAGE");
            WaarValue nlName_wv =
                    getPresentationValue("NLSPECIESNAME");
            // A changed name selects the rename path; language-specific edits are handled only
            // when the name stays the same.
            if 
            (
                !newSpeciesName.equals
                (
                    species.getName()
                )
            )
            {
                // Renaming and editing a language-specific name cannot be combined; filling in
                // either field during a rename aborts before anything runs.
                if (language_wv != null || nlName_wv != null)
                    throw new CannotEnterNLNamesWhileRenamingException(getUserLocale());
                species.setName(newSpeciesName);
                // The name has just been changed, so a NoUpdatesException is rethrown unchecked
                // rather than skipped.
                try
                {
                    commands.addLast(species.dbUpdateCommand("EXISTINGSPECIES"));
                }
                catch (NoUpdatesException e)
                {
                    throw new RuntimeException(e);
                }
                // Moves every language-specific name from the old species name to the new one;
                // both names pass through BracketParser.meta before they are placed in the
                // statement text.
                commands.addLast
                (
                    "UPDATE NLSPECIESNAME," +
                    "RESTRICT(NLSPECIESNAME,EQ(SPECIESNAME,STRING(" + BracketParser.meta(oldSpecies.getName()) + "))),"+
                    "SPECIESNAME" + "(STRING(" + BracketParser.meta(newSpeciesName) + "))"
                );
                // Order matters: when the box is unticked, the old name is unasserted before the
                // POSSIBLESPECIES rename, so the rename finds no row to carry over; when it is
                // ticked, the row stays and the rename below moves it.
                if (!((LogicalValue) getPresentationValue("ISALSOPOSSIBLE")).getValue())
                    commands.addLast(oldSpecies.dbUnAssertCommand("POSSIBLESPECIES"));
                commands.addLast
                (
                    "UPDATE POSSIBLESPECIES," +
                    "RESTRICT(POSSIBLESPECIES,EQ(SPECIESNAME,STRING(" + BracketParser.meta(oldSpecies.getName()) + "))),"+
                    "SPECIESNAME" + "(STRING(" + BracketParser.meta(newSpeciesName) + "))"
                );
                // Asserting the new name covers a species that was not possible before the rename
                // and is now marked as possible.
                if (((LogicalValue) getPresentationValue("ISALSOPOSSIBLE")).getValue())
                    commands.addLast(species.dbAssertCommand("POSSIBLESPECIES"));
                
            }
            else
            {
                // Without a rename, the box alone decides membership in POSSIBLESPECIES, which is
                // asserted or unasserted on every OK.
                if (((LogicalValue) getPresentationValue("ISALSOPOSSIBLE")).getValue())
                    commands.addLast(species.dbAssertCommand("POSSIBLESPECIES"));
                else
                    commands.addLast(species.dbUnAssertCommand("POSSIBLESPECIES"));
                if (language_wv != null)
                {
                    if (nlName_wv != null)
                    {
                        // Changes the name in any existing row for this species and language, with
                        // the language given as an ISO2 code; the assert that follows adds the row
                        // when none existed, so one OK covers both inserting and changing.
                        commands.addLast
                        (
                            "UPDATE NLSPECIESNAME," +
                            "RESTRICT(" +
                                "NLSPECIESNAME,AND" +
                                "(" +
                                    "EQ(SPECIESNAME,STRING(" + BracketParser.meta(species.getName()) + "))," +
                                    "EQ(LANGUAGE,LANGUAGE(ISO2(" + BracketParser.meta(((GenericStringValue) language_wv).getString()) + ")))" +
                                ")" +
                            ")," +
                            "(" + "NLSPECIESNAME" + "(STRING(" +BracketParser.meta(((GenericStringValue) nlName_wv).getString()) + "))" + ")"
                        );
                        commands.addLast
                        (
                            (
                                new NLSpeciesName
                                (
                                    species.getName(),
                                    ((GenericStringValue) language_wv).getString(),
                                    ((GenericStringValue) nlName_wv).getString()
                                )
                            ).dbAssertCommand("NLSPECIESNAME")
                        );
                    }
                    else
                    {
                        // A language given without a name removes this species' name in that
                        // language.
                        commands.addLast
                        (
                            "DELETE NLSPECIESNAME," +
                            "RESTRICT(" +
                                "NLSPECIESNAME,AND" +
                                "(" +
                                    "EQ(SPECIESNAME,STRING(" + BracketParser.meta(species.getName()) + "))," +
                                    "EQ(LANGUAGE,LANGUAGE(ISO2(" + BracketParser.meta(((GenericStringValue) language_wv).getString()) + ")))" +
                                ")" +
                            ")"
                        );
                    }
                }
                else
                {
                    // A name without a language is rejected; the connection opened above is still
                    // closed by finally.
                    if (nlName_wv != null)
                        throw new PleaseSpecifyBothLanguageAndNameException(getUserLocale());
                }
            }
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
        // Runs only after success: reloads the details from the search and clears the two language
        // fields, so the next OK does not repeat the same name change.
        refreshInfo(getMatchingSpecies());
        setPresentationValue("LANGUAGE","");
        setPresentationValue("NLSPECIESNAME","");
    }
    
    private void processSelectionPresentation()
    throws
        WaarException
    {
        AbstractRelation r = getMatchingSpecies();
        // Exactly one match opens the details; zero or several matches only fill the species list.
        if (r.size() == 1)
        {
            setPresentation("ExistingSpeciesManageDetails");
            refreshInfo(r);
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
    
    /**
     * Fills the details presentation from the first tuple of r and from the species built from it,
     * then saves that species for processOK; processSelectionPresentation calls it only for a
     * single match.
     */
    private void refreshInfo(AbstractRelation r)
    throws WAARApplicationException, WaarException
    {
        ExistingSpecies species;
        try
        {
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
        setPresentationValue("SPECIESNAME",species.getName());
        Tuple t = r.iterator().next();
        // The tuple attribute ISPOSSIBLE sets the ISALSOPOSSIBLE checkbox that processOK later
        // reads.
        setPresentationValue
        (
            "ISALSOPOSSIBLE",
            t.value("ISPOSSIBLE")
        );
        setPresentationValue
        (
            "NLSPECIESNAMELIST",
            getWAARListValue
            (
                "NLSPECIESNAMELIST",
                t.rvaValue("NLSPECIESNAMELIST"),
                new HashSet<String>
                (
                    Arrays.asList
                    (
                        "SPECIESNAME",
                        "NLSPECIESNAME"
                    )
                )
            )
        );

        // Replaces any species saved earlier, so OK always acts on the species shown last.
        saveInFunctionContext("EXISTINGSPECIES",species);
    }

    public void 
    doInitialLogic()
    throws WaarException
    {
        setDefaultLanguageFromUserContext();
        // When the function is entered with any search criterion already filled in, the search
        // runs at once.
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
        // The overview runs the search; any other presentation is treated as the details page and
        // its OK.
        if (getPresentation().getName().equalsIgnoreCase("ExistingSpeciesOverview"))
            processSelectionPresentation();
        else
            processOK();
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
        return I18N.getString(getUserLocale(),"ExistingSpeciesManage.Text");
    }

    /**
     * Always false, so after an OK the user stays on the details page and can make further edits.
     */
    public boolean leaveFunctionOnExit()
    {
        return false;
    }
}
