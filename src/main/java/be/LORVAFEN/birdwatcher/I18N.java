package be.LORVAFEN.birdwatcher;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The texts of the birdwatcher, from the bundle messages beside this class.
 */
final class I18N
{
    /**
     * Get the text for a key in the language of the locale.
     */
    static String getString(Locale locale, String key)
    {
        return ResourceBundle.getBundle("be.LORVAFEN.birdwatcher.messages", locale).getString(key);
    }
}
