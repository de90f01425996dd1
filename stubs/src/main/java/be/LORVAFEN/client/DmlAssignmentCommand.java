// Stand-in for the client of the birdwatcher's database server: client and server in one, in memory.
package be.LORVAFEN.client;

/**
 * One statement, as its text.
 */
public final class DmlAssignmentCommand
{
    private final String statement;

    public DmlAssignmentCommand(String statement)
    {
        this.statement = statement;
    }

    public String toString()
    {
        return statement;
    }
}
