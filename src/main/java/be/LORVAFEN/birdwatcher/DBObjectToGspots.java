package be.LORVAFEN.birdwatcher;

import be.LORVAFEN.client.jsba.DBObject;

/**
 * Defines getters for fields of the Gspots class
 */
public interface DBObjectToGspots extends DBObject
{
    /**
     * Every field, including date and count, is exposed as a String.
     */
    public String getGspotsGender();
    public String getGspotsWalkdate();
    public String getGspotsSpotcount();
    public String getGspotsSpeciesname();
}
