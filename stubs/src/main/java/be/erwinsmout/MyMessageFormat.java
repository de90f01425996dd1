// Stand-in for the helper library that the birdwatcher imports: fills {0}, {1}... of a pattern.
package be.erwinsmout;

public final class MyMessageFormat
{
    public static String format(String pattern, String[] args)
    {
        for (int i = 0; i < args.length; i++)
            pattern = pattern.replace("{" + i + "}", args[i]);
        return pattern;
    }
}
