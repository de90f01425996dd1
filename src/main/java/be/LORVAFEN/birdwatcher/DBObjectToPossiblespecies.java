package be.LORVAFEN.birdwatcher;

import be.LORVAFEN.client.jsba.DBObject;

/**
 * Defines getters for fields of the Possiblespecies class
 */
public interface DBObjectToPossiblespecies extends DBObject
{
    /**
     * ExistingSpecies also implements this, so it can serve as a possible species.
     */
    public String getPossiblespeciesSpeciesname();
}
