package be.LORVAFEN.birdwatcher;

import be.LORVAFEN.client.jsba.DBObject;

/**
 * Defines setters for fields of the Existingspecies class
 */
public interface ExistingspeciesToDBObject extends DBObject
{
    /**
     * The species name, in meta form, as read from the database.
     */
    public void setSpeciesnameFromDB(String name);
}
