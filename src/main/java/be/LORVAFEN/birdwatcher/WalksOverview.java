/*
 * Lists the walks that match the current selection by rebuilding WALKSLIST from getMatchingWalks
 * on every presentation round trip and on resume. Startup only sets the default language from the
 * user context.
 */
package be.LORVAFEN.birdwatcher;

import be.WAAR.PresentationLayer.WaarException;

import java.util.Arrays;
import java.util.HashSet;

public class WalksOverview extends BWWalksFunction
{
   public void doInitialLogic()
   {
      setDefaultLanguageFromUserContext();
   }

   public void doPresentationLogic() throws WaarException
   {
      setPresentationValue("WALKSLIST", getWAARListValue("WALKSLIST", getMatchingWalks(), new HashSet<String>(Arrays.asList(new String[]{ "SPECIESNAME" , "NLSPECIESNAME" }))));
   }

   public void doResumeLogic() throws WaarException
   {   
      doPresentationLogic();
   }
   
   public String getInitialPresentationName()
   {
      // No initial presentation is named here, unlike WalksManage, which starts on WalksOverview.
      return null;
   }
   
   public String getPresentationFunctionDescription(String p_language)
   {
      return I18N.getString(getUserLocale(),"WalksOverview.Text");
   }
   
   public boolean leaveFunctionOnExit()
   {
      return false;
   }
}
