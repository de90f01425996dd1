/*
 * Drives a walk-management screen that opens on the WalksOverview presentation. At startup and on
 * each round trip through that overview, it searches for walks when a walk date, a from or to
 * date, or a species name is present. Exactly one match switches to the WalksManageDetails
 * presentation, carrying over that walk's date and the language, and fills the spot list. Any
 * other count refills the walk list instead. On the details presentation, each round trip and each
 * resume only refreshes the spot list.
 */
package be.LORVAFEN.birdwatcher;

import be.LORVAFEN.client.AbstractRelation;
import be.WAAR.PresentationLayer.GenericDateValue;
import be.WAAR.PresentationLayer.ISODateFormat;
import be.WAAR.PresentationLayer.WaarException;
import be.WAAR.PresentationLayer.WaarValue;

import java.util.Arrays;
import java.util.HashSet;

public class WalksManage extends BWWalksFunction
{
   private void processSelectionPresentation() throws WaarException
   {
      AbstractRelation r = getMatchingWalks();
      // A single match jumps straight to its details, while zero or several matches stay on the
      // overview with the walk list rebuilt.
      if (r.size() == 1)
      {
         GenericDateValue wv_walkDate = new GenericDateValue(ISODateFormat.parseISO(r.iterator().next().value("WALKDATE")));
         // The language is read before the presentation switch so it can be set on the details
         // presentation together with the walk date.
         WaarValue wv_language = getPresentationValue("LANGUAGE");
         setPresentation("WalksManageDetails");
         setPresentationValue("WALKDATE", wv_walkDate);
         setPresentationValue("LANGUAGE", wv_language);
         refreshInfo(); 
      }
      else // multiple or zero walks
      {        
         setPresentationValue("WALKSLIST", getWAARListValue("WALKSLIST", r, new HashSet<String>(Arrays.asList(new String[]{ "SPECIESNAME" , "NLSPECIESNAME" }))));
      }      
   }
   
   private void refreshInfo() throws WaarException
   {
      setPresentationValue("SPOTSLIST", getWAARListValue("SPOTSLIST", getMatchingSpots(), new HashSet<String>(Arrays.asList(new String[]{ "SPECIESNAME" , "NLSPECIESNAME" }))));
   }
   
   public void doInitialLogic() throws WaarException
   {
      setDefaultLanguageFromUserContext();
      if (   getPresentationValue("WALKDATE") != null 
          || getPresentationValue("FROMDATE") != null 
          || getPresentationValue("TODATE") != null
          || getPresentationValue("SPECIESNAME") != null )
      {
         processSelectionPresentation(); 
      }    
   }
   
   public void doPresentationLogic() throws WaarException
   {
      if (getPresentation().getName().equalsIgnoreCase("WalksOverview"))
      {
         processSelectionPresentation();
      }
      else 
      {
         refreshInfo();
      }
   }

   public void doResumeLogic() throws WaarException
   {
      doPresentationLogic();
   }
   
   public String getInitialPresentationName()
   {
      return "WalksOverview";
   }

   public String getPresentationFunctionDescription(String p_language)
   {
      return I18N.getString(getUserLocale(),"WalksManage.Text");
   }
   
   public boolean leaveFunctionOnExit()
   {
      return false;
   }  
}
