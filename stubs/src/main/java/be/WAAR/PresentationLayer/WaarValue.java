// Stand-in for the web framework that loads the birdwatcher's presentation functions.
package be.WAAR.PresentationLayer;

/**
 * The value of a field of a presentation; its toString() is the text that is shown.
 */
public interface WaarValue
{
}
