// Stand-in for the client of the birdwatcher's database server: client and server in one, in memory.
package be.LORVAFEN.client.jsba;

/**
 * A DBObject that remembers the state it was read in, so that an update can find its tuple.
 */
public interface UpdatableDBObject extends DBObject
{
    public UpdatableDBObject getPreUpdateState();

    public void setPreUpdateState();
}
