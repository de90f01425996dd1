package be.LORVAFEN.birdwatcher;

import be.LORVAFEN.client.jsba.AbstractUpdatableDBObject;
import be.LORVAFEN.client.jsba.UpdatableDBObject;
import be.LORVAFEN.util.BracketParser;

/**
 * Interface to class existingspecies.<br/>
 */
public final class ExistingSpecies
  extends
    AbstractUpdatableDBObject
  implements 
    DBObjectToExistingspecies,
    ExistingspeciesToDBObject,
    DBObjectToPossiblespecies,
    PossiblespeciesToDBObject
{
    private String 	name;
    private ExistingSpecies  preUpdateState;
    
    /**
     * Create an empty object.
     */
    public ExistingSpecies()
    {
    	// The name starts as the empty string, never null.
    	this("");
    }
    
    /**
     * Initialise the object.
     */
    public ExistingSpecies
    (
        String      	name
    )
    {
        this.name     = 	name;
    }
    
    /**
     * get the value of the field name
     */
    public String
    getExistingspeciesSpeciesname()
    {
        // Returns the name encoded with BracketParser.meta for the database. setSpeciesnameFromDB
        // reverses this, and getName returns the plain name.
        return BracketParser.meta(name);
    }
    
    /**
     * get the value of the field name
     */
    public final String
    getName()
    {
        return name;
    }
    
    public UpdatableDBObject getPreUpdateState()
    {
        return preUpdateState;
    }
    
    /**
     * set the value of the field name
     */
    public final void
    setName(String name)
    {
        this.name     = name;
    }
    
    public void setPreUpdateState()
    {
        // A separate copy holding only the current name. Later setName calls on this object leave
        // it unchanged.
        preUpdateState =
            new ExistingSpecies
            (
                name
            );
    }
    /**
     * See DBObject API description
     */
    public void setSpeciesnameFromDB(String name)
    {
        this.name = BracketParser.unMetaWithoutException(name);
    }
    
    /**
     * Get the corresponding Possiblespecies field.
     */
    public String getPossiblespeciesSpeciesname()
    {
        // The same encoded name serves both relations.
        return getExistingspeciesSpeciesname();
    }
}
