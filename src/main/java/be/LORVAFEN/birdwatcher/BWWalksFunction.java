/*
 * Filters walks by date and by a species spotted on them, and lists the spots of one walk with
 * each species' name in the page's language. Both methods read the plain spots and the spots by
 * gender together. All matching is done in memory on the tuples that query() returns.
 */
package be.LORVAFEN.birdwatcher;

import be.LORVAFEN.client.AbstractRelation;
import be.LORVAFEN.client.Relation;
import be.LORVAFEN.client.Tuple;
import be.WAAR.PresentationLayer.ISODateFormat;
import be.WAAR.PresentationLayer.WaarException;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The base of the functions on walks.
 */
abstract class BWWalksFunction extends BWFunction
{
    /**
     * The walks that meet every criterion on the page: WALKDATE, FROMDATE and TODATE (inclusive),
     * and SPECIESNAME, spotted on the walk.
     */
    AbstractRelation getMatchingWalks()
    throws WaarException
    {
        LocalDate walkDate = getDateValue("WALKDATE");
        LocalDate fromDate = getDateValue("FROMDATE");
        LocalDate toDate = getDateValue("TODATE");
        String speciesName = getStringValue("SPECIESNAME");
        List<Tuple> spots = new ArrayList<Tuple>();
        // Plain and by-gender spots count alike, so a species found only in GSPOTS still selects
        // the walk.
        query("SPOTS").forEach(spots::add);
        query("GSPOTS").forEach(spots::add);
        List<Tuple> matching = new ArrayList<Tuple>();
        for (Tuple walk : query("WALK"))
        {
            LocalDate date = ISODateFormat.parseISO(walk.value("WALKDATE"));
            // With no SPECIESNAME every walk passes; otherwise the loop keeps the first hit. Walk
            // and spot dates are compared as strings, not as parsed dates.
            boolean spotted = speciesName == null;
            for (Tuple spot : spots)
                spotted =
                    spotted ||
                    walk.value("WALKDATE").equals(spot.value("WALKDATE")) &&
                    speciesName.equals(spot.value("SPECIESNAME"));
            // The bounds are inclusive: with FROMDATE 2031-05-15 and TODATE 2031-07-01, 2031-05-01
            // is before the start and drops out, while 2031-06-01 and 2031-07-01 stay.
            if
            (
                spotted &&
                (walkDate == null || date.equals(walkDate)) &&
                (fromDate == null || !date.isBefore(fromDate)) &&
                (toDate == null || !date.isAfter(toDate))
            )
                matching.add(walk);
        }
        return new Relation(matching);
    }

    /**
     * The spots, plain and by gender, of the walk in WALKDATE, each with the species' name in the
     * language of LANGUAGE added as NLSPECIESNAME, empty when it has none.
     */
    AbstractRelation getMatchingSpots()
    throws WaarException
    {
        // WALKDATE must be set; LocalDate.toString gives the yyyy-MM-dd form, as in 2032-05-01, so
        // it compares with the spots' WALKDATE as a string.
        String walkDate = getDateValue("WALKDATE").toString();
        String language = getStringValue("LANGUAGE");
        AbstractRelation nlNames = query("NLSPECIESNAME");
        List<Tuple> matching = new ArrayList<Tuple>();
        for (String relvar : List.of("SPOTS","GSPOTS"))
            for (Tuple spot : query(relvar))
                if (walkDate.equals(spot.value("WALKDATE")))
                {
                    // A sorted copy, so adding NLSPECIESNAME leaves the spot's own attributes as
                    // they are, and the attributes come out in name order.
                    Map<String,Object> attributes = new TreeMap<String,Object>(spot.getAttributes());
                    // Stays empty unless a name in LANGUAGE is found; with LANGUAGE null none is
                    // found, and with several names, the last one in NLSPECIESNAME wins.
                    attributes.put("NLSPECIESNAME","");
                    for (Tuple nlName : nlNames)
                        if
                        (
                            nlName.value("SPECIESNAME").equals(spot.value("SPECIESNAME")) &&
                            nlName.value("LANGUAGE").equals(language)
                        )
                            attributes.put("NLSPECIESNAME",nlName.value("NLSPECIESNAME"));
                    matching.add(new Tuple(attributes));
                }
        return new Relation(matching);
    }
}
