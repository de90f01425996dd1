package be.LORVAFEN.birdwatcher;

import be.LORVAFEN.client.jsba.DBObject;

/**
 * Defines getters for fields of the Existingspecies class
 */
public interface DBObjectToExistingspecies extends DBObject
{
    /**
     * The species name, as a String for the database layer.
     */
    public String getExistingspeciesSpeciesname();
}
