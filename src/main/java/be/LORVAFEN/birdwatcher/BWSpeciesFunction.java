/*
 * Finds the existing species that meet the page's criteria and pairs each with its possible mark
 * and all its language-specific names. Three relations are read, each by query() in a read-only
 * transaction of its own. They are then joined in memory by comparing SPECIESNAME strings.
 */
package be.LORVAFEN.birdwatcher;

import be.LORVAFEN.client.AbstractRelation;
import be.LORVAFEN.client.Relation;
import be.LORVAFEN.client.Tuple;
import be.WAAR.PresentationLayer.WaarException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The base of the functions on species.
 */
abstract class BWSpeciesFunction extends BWFunction
{
    /**
     * The existing species that meet every criterion on the page: SPECIESNAME, SPECIESNAMEPATTERN,
     * and NLSPECIESNAME and NLSPECIESNAMEPATTERN on one of its names, in the language of LANGUAGE when
     * that is given. Each tuple holds SPECIESNAME, ISPOSSIBLE and NLSPECIESNAMELIST (all its names).
     */
    AbstractRelation getMatchingSpecies()
    throws WaarException
    {
        String speciesName = getStringValue("SPECIESNAME");
        String speciesNamePattern = getStringValue("SPECIESNAMEPATTERN");
        String nlSpeciesName = getStringValue("NLSPECIESNAME");
        String nlSpeciesNamePattern = getStringValue("NLSPECIESNAMEPATTERN");
        String language = getStringValue("LANGUAGE");
        // Both are read once, before the loop, because both are scanned again for every existing
        // species.
        AbstractRelation possibleSpecies = query("POSSIBLESPECIES");
        AbstractRelation nlNames = query("NLSPECIESNAME");
        List<Tuple> matching = new ArrayList<Tuple>();
        for (Tuple species : query("EXISTINGSPECIES"))
        {
            String name = species.value("SPECIESNAME");
            boolean isPossible = false;
            for (Tuple possible : possibleSpecies)
                isPossible |= name.equals(possible.value("SPECIESNAME"));
            // With no name or pattern given for the language-specific name, every species passes
            // this test, even one without names, so LANGUAGE alone filters nothing.
            boolean nlNameMatches = nlSpeciesName == null && nlSpeciesNamePattern == null;
            List<Tuple> names = new ArrayList<Tuple>();
            for (Tuple nlName : nlNames)
                if (name.equals(nlName.value("SPECIESNAME")))
                {
                    // Every name of the species goes into NLSPECIESNAMELIST, whether or not it met
                    // the criteria.
                    names.add(nlName);
                    String text = nlName.value("NLSPECIESNAME");
                    // One name that meets every given criterion is enough; a criterion left empty
                    // does not count.
                    nlNameMatches |=
                        (language == null || language.equals(nlName.value("LANGUAGE"))) &&
                        (nlSpeciesName == null || nlSpeciesName.equals(text)) &&
                        (nlSpeciesNamePattern == null || text.matches(nlSpeciesNamePattern));
                }
            // matches() must cover the whole name, so the pattern Delete.* takes "Delete one" but
            // the pattern elete does not.
            if
            (
                nlNameMatches &&
                (speciesName == null || speciesName.equals(name)) &&
                (speciesNamePattern == null || name.matches(speciesNamePattern))
            )
                matching.add
                (
                    new Tuple
                    (
                        Map.of("SPECIESNAME",name,"ISPOSSIBLE",isPossible,"NLSPECIESNAMELIST",new Relation(names))
                    )
                );
        }
        // ISPOSSIBLE holds a Boolean, which getWAARListValue shows as a LogicalValue, and
        // NLSPECIESNAMELIST holds a relation, which it shows as a nested list.
        return new Relation(matching);
    }
}
