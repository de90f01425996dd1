// Stand-in for the helper library that the birdwatcher imports: escapes brackets and backslashes
// with a backslash (meta form) and takes those escapes away again.
package be.LORVAFEN.util;

public final class BracketParser
{
    public static String meta(String text)
    {
        return text.replaceAll("([\\\\()])", "\\\\$1");
    }

    public static String unMetaWithoutException(String text)
    {
        StringBuilder plain = new StringBuilder();
        for (int i = 0; i < text.length(); i++)
        {
            // A dangling backslash at the end is kept as it is.
            if (text.charAt(i) == '\\' && i + 1 < text.length())
                i++;
            plain.append(text.charAt(i));
        }
        return plain.toString();
    }
}
