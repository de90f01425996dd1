package be.LORVAFEN.birdwatcher;

import be.WAAR.PresentationLayer.WAARApplicationException;

import java.util.Locale;

/**
 * A language and a language-specific name must be given together.
 */
public final class PleaseSpecifyBothLanguageAndNameException
    extends
        WAARApplicationException
{
    /**
     * Needed for serialisation (extends Throwable)
     */
    private static final long serialVersionUID = 1L;

    /**
     * Initialize this Object
     * @param locale The language of the text that will be used to communicate in.
     */
    public PleaseSpecifyBothLanguageAndNameException(Locale locale)
    {
        super(I18N.getString(locale,"PleaseSpecifyBothLanguageAndNameException.Text"));
    }
}
