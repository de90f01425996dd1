package be.LORVAFEN.birdwatcher;

import be.WAAR.PresentationLayer.WAARApplicationException;

import java.util.Locale;

/**
 * You are trying to rename a species.  Therefore, providing a language or a
 * language-specific name is not allowed.
 */
public final class CannotEnterNLNamesWhileRenamingException
    extends
        WAARApplicationException
{
    /**
     * Needed for serialisation (extends Throwable)
     */
    private static final long serialVersionUID = -4890544387796709637L;

    /**
     * Initialize this Object
     * @param locale The language of the text that will be used to communicate in.
     */
    public CannotEnterNLNamesWhileRenamingException(Locale locale)
    {
        // The text is read in the locale that was passed in, not the default locale.
        super(I18N.getString(locale,"CannotEnterNLNamesWhileRenamingException.Text"));
    }
}
