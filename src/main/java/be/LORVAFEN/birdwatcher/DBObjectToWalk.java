package be.LORVAFEN.birdwatcher;

import be.LORVAFEN.client.jsba.DBObject;

/**
 * Defines getters for fields of the Walk class
 */
public interface DBObjectToWalk extends DBObject
{
    /**
     * The walk date is exposed as a String, not a date type.
     */
    public String getWalkWalkdate();
}
