/*
 * Holds a species' name in one language as three plain strings and hands each out in meta form
 * through BracketParser.meta. setPreUpdateState stores a copy of the current values, which
 * getPreUpdateState returns. Before the first call to setPreUpdateState, getPreUpdateState returns
 * null.
 */
package be.LORVAFEN.birdwatcher;

import be.LORVAFEN.client.jsba.AbstractUpdatableDBObject;
import be.LORVAFEN.client.jsba.UpdatableDBObject;
import be.LORVAFEN.util.BracketParser;

/**
 * The name of a species in one language.
 */
public final class NLSpeciesName
  extends
    AbstractUpdatableDBObject
  implements
    DBObjectToNlspeciesname
{
    private String  speciesName;
    private String  language;
    private String  nlSpeciesName;
    /**
     * The copy made by setPreUpdateState; the copy's own preUpdateState stays null.
     */
    private NLSpeciesName  preUpdateState;

    /**
     * Initialise the object.
     */
    public NLSpeciesName
    (
        String      speciesName,
        String      language,
        String      nlSpeciesName
    )
    {
        this.speciesName   = speciesName;
        this.language      = language;
        this.nlSpeciesName = nlSpeciesName;
    }

    public String getNlspeciesnameLanguage()
    {
        return BracketParser.meta(language);
    }

    public String getNlspeciesnameNlspeciesname()
    {
        return BracketParser.meta(nlSpeciesName);
    }

    public String getNlspeciesnameSpeciesname()
    {
        return BracketParser.meta(speciesName);
    }

    public UpdatableDBObject getPreUpdateState()
    {
        return preUpdateState;
    }

    public void setPreUpdateState()
    {
        // Only the constructor assigns the three fields, so the copy holds the values given at
        // construction.
        preUpdateState = new NLSpeciesName(speciesName, language, nlSpeciesName);
    }
}
