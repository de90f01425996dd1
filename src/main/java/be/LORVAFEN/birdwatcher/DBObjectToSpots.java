package be.LORVAFEN.birdwatcher;

import be.LORVAFEN.client.jsba.DBObject;

/**
 * Defines getters for fields of the Spots class
 */
public interface DBObjectToSpots extends DBObject
{
    /**
     * Walk date and count are Strings, the same as the name.
     */
    public String getSpotsWalkdate();
    public String getSpotsSpotcount();
    public String getSpotsSpeciesname();
}
