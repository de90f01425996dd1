/*
 * Drives the birdwatcher functions through text commands and checks what the last command printed.
 * create sets the page fields and then starts ExistingSpeciesCreate. manage opens a species'
 * details and runs further commands there. The tests read back what the database holds through
 * these pages.
 */
package be.LORVAFEN.birdwatcher;

import be.WAAR.PresentationLayer.Console;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Each job run from the console host as a user would; the database is shared, so each test has
 * species names and walk dates of its own.
 */
class FunctionsTest
{
    /**
     * Runs the commands in a new console session and gives what the last one printed.
     */
    private static String run(String... commands)
    {
        Console console = new Console("be.LORVAFEN.birdwatcher","tester",Locale.ENGLISH);
        String output = "";
        for (String command : commands)
            output = console.execute(command);
        return output;
    }

    /**
     * Opens the details of a species in ExistingSpeciesManage, then runs the commands.
     */
    private static String manage(String speciesName, String... commands)
    {
        List<String> all = new ArrayList<String>(List.of("start ExistingSpeciesManage","set SPECIESNAME " + speciesName,"submit"));
        all.addAll(List.of(commands));
        return run(all.toArray(new String[0]));
    }

    private static void create(String speciesName, String possible, String... commands)
    {
        // The fields are set before the start, so the function finds them when it begins; "The
        // function was left." is taken as the sign that it finished without error.
        List<String> all = new ArrayList<String>(List.of("set SPECIESNAME " + speciesName,"set MARKASPOSSIBLE " + possible));
        all.addAll(List.of(commands));
        all.add("start ExistingSpeciesCreate");
        assertTrue(run(all.toArray(new String[0])).contains("The function was left."));
    }

    @Test
    void createStoresTheSpeciesWithItsNameAndMarkAndRefusesWhatIsIncompleteOrExists()
    {
        create("Create (one)","true","set LANGUAGE nl","set NLSPECIESNAME Eerste");
        String details = manage("Create (one)");
        assertTrue(details.contains("ISALSOPOSSIBLE = true"),details);
        assertTrue(details.contains("- LANGUAGE=nl NLSPECIESNAME=Eerste SPECIESNAME=Create (one)"),details);
        // Creating the same name again fails in the database's ADD, and the error text starts with
        // the failing statement, which the database puts first.
        assertTrue(run("set SPECIESNAME Create (one)","set MARKASPOSSIBLE false","start ExistingSpeciesCreate").startsWith("Error: ADD EXISTINGSPECIES"));
        // A language without a name is refused, since the two must be given together.
        String refused = run("set SPECIESNAME Create two","set MARKASPOSSIBLE false","set LANGUAGE nl","start ExistingSpeciesCreate");
        assertTrue(refused.startsWith("Error: Please specify both a language"),refused);
        // manage never reaches the details page here, so the refused species was not stored.
        assertFalse(manage("Create two").contains("ExistingSpeciesManageDetails"));
    }

    @Test
    void deleteListsSeveralConfirmsOneAndRemovesItsNamesAndMark()
    {
        create("Delete one","true","set LANGUAGE nl","set NLSPECIESNAME Een");
        create("Delete two","false");
        String list = run("set SPECIESNAMEPATTERN Delete.*","start ExistingSpeciesDelete");
        assertTrue(list.contains("SPECIESNAME=Delete one") && list.contains("SPECIESNAME=Delete two"),list);
        // An exact name gives the confirm page with the species' names instead of the list.
        String confirm = run("set SPECIESNAME Delete one","start ExistingSpeciesDelete");
        assertTrue(confirm.contains("page ExistingSpeciesDeleteConfirm") && confirm.contains("NLSPECIESNAME=Een"),confirm);
        assertTrue(run("set SPECIESNAME Delete one","start ExistingSpeciesDelete","set UNMARKASPOSSIBLE true","submit").contains("The function was left."));
        assertFalse(manage("Delete one").contains("ExistingSpeciesManageDetails"));
        // Recreated unmarked, the species shows neither the old mark nor the old name, so the
        // delete also removed those.
        create("Delete one","false");
        String details = manage("Delete one");
        assertTrue(details.contains("ISALSOPOSSIBLE = false") && !details.contains("Een"),details);
    }

    @Test
    void manageSetsChangesAndRemovesNamesAndRenamesWithNamesAndMark()
    {
        create("Manage","true","set LANGUAGE nl","set NLSPECIESNAME Beheer");
        // A language with a name adds that language's name or replaces it, and the language alone,
        // as in the third step, removes it.
        assertTrue(manage("Manage","set LANGUAGE fr","set NLSPECIESNAME Gerer","submit").contains("- LANGUAGE=fr NLSPECIESNAME=Gerer SPECIESNAME=Manage"));
        String changed = manage("Manage","set LANGUAGE fr","set NLSPECIESNAME Gestion","submit");
        assertTrue(changed.contains("NLSPECIESNAME=Gestion") && !changed.contains("Gerer"),changed);
        assertFalse(manage("Manage","set LANGUAGE fr","submit").contains("LANGUAGE=fr"));
        // A rename together with a name change is refused; a rename alone carries the names and
        // the mark to the new name, and the old name no longer opens.
        assertTrue(manage("Manage","set SPECIESNAME Managed","set LANGUAGE nl","submit").startsWith("Error: A species cannot be renamed"));
        String renamed = manage("Manage","set SPECIESNAME Managed","submit");
        assertTrue(renamed.contains("SPECIESNAME = Managed") && renamed.contains("ISALSOPOSSIBLE = true"),renamed);
        assertTrue(renamed.contains("- LANGUAGE=nl NLSPECIESNAME=Beheer SPECIESNAME=Managed"),renamed);
        assertFalse(manage("Manage").contains("ExistingSpeciesManageDetails"));
    }

    @Test
    void walksOverviewListsTheWalksInTheDateRange()
    {
        // Dates in 2031 are used only by this test, so the shared database holds no other walks in
        // this range.
        run("db ADD WALK,WALKDATE(2031-05-01)","db ADD WALK,WALKDATE(2031-06-01)","db ADD WALK,WALKDATE(2031-07-01)");
        String overview = run("set FROMDATE 2031-05-15","set TODATE 2031-07-01","start WalksOverview");
        assertTrue(overview.contains("WALKDATE=2031-06-01") && overview.contains("WALKDATE=2031-07-01"),overview);
        assertFalse(overview.contains("2031-05-01"),overview);
    }

    @Test
    void walksManageShowsTheSpotsOfOneWalkAndListsSeveral()
    {
        create("Walker","false","set LANGUAGE en","set NLSPECIESNAME Walking bird");
        run
        (
            "db ADD WALK,WALKDATE(2032-05-01)",
            "db ADD WALK,WALKDATE(2032-05-02)",
            "db ADD SPOTS,WALKDATE(2032-05-01),SPECIESNAME(Walker),SPOTCOUNT(3)",
            "db ADD GSPOTS,WALKDATE(2032-05-01),SPECIESNAME(Walker),GENDER(F),SPOTCOUNT(1)"
        );
        // Walker is spotted only on 2032-05-01, so a single walk matches. No LANGUAGE is set, so
        // the en name shown is expected to come from the console's English locale.
        String details = run("set SPECIESNAME Walker","start WalksManage");
        assertTrue(details.contains("page WalksManageDetails"),details);
        // The attributes appear in name order, from the sorted copy that getMatchingSpots builds,
        // and the GSPOTS tuple adds GENDER.
        assertTrue(details.contains("- NLSPECIESNAME=Walking bird SPECIESNAME=Walker SPOTCOUNT=3 WALKDATE=2032-05-01"),details);
        assertTrue(details.contains("- GENDER=F NLSPECIESNAME=Walking bird SPECIESNAME=Walker SPOTCOUNT=1"),details);
        // A range holding both 2032 walks matches more than one walk, and the overview page lists
        // them.
        String list = run("set FROMDATE 2032-01-01","set TODATE 2032-12-31","start WalksManage");
        assertTrue(list.contains("page WalksOverview") && list.contains("WALKDATE=2032-05-02"),list);
    }
}
