package be.LORVAFEN.birdwatcher;

import be.LORVAFEN.client.jsba.DBObject;

/**
 * Defines getters for fields of the Nlspeciesname class
 */
public interface DBObjectToNlspeciesname extends DBObject
{
    /**
     * Language, the name in that language, and the species named.
     */
    public String getNlspeciesnameLanguage();
    public String getNlspeciesnameNlspeciesname();
    public String getNlspeciesnameSpeciesname();
}
