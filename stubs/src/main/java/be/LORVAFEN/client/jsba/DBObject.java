// Stand-in for the client of the birdwatcher's database server: client and server in one, in memory.
package be.LORVAFEN.client.jsba;

/**
 * Marks a class whose objects are read from and written to relvars.
 */
public interface DBObject
{
}
