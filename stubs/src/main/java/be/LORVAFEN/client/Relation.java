// Stand-in for the client of the birdwatcher's database server: client and server in one, in memory.
package be.LORVAFEN.client;

import java.util.List;

public final class Relation extends AbstractRelation
{
    public Relation(List<Tuple> tuples)
    {
        super(tuples);
    }
}
