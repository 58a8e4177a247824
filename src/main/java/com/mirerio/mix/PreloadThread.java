/*
 * Background thread that fetches the placement list, creates one AdLoader per entry in the owner's
 * loaders map, and preloads them all when external storage exists. Every failure stage only logs a
 * warning and ends the run: no response, an unreadable or empty body, a missing pms array, or any
 * thrown exception.
 */
package com.mirerio.mix;

import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

final class PreloadThread extends Thread
{
    private AdNetwork owner;

	PreloadThread(AdNetwork owner)
	{
	  this.owner = owner;
	}

	public final void run()
	{
	  try
	  {
	    HttpResponse httpResponse = AdNetwork.request(AdUrlBuilder.buildWinPmUrl(), true);

	    if (httpResponse == null)
	    {
	      AdLog.warn("Preload failed,maybe network exception or the unit id is invalid.");
	    }
	    else
	    {
	      HttpEntity entity = httpResponse.getEntity();
	      String content = null;

	      try
	      {
	        content = EntityUtils.toString(entity, "UTF-8");
	      }
	      catch (Exception e)
	      {
	        AdLog.warn("Get pm content error." + e.toString());
	      }

	      // An unreadable body leaves content null and is reported the same way as an empty one.
	      if ((content == null) || (content.equals("")))
	      {
	        AdLog.warn("Preload failed,data format error.");
	      }
	      else
	      {
	        JSONArray pms = AdNetwork.getJsonArray(content, "pms");

	        if (pms == null)
	        {
	          AdLog.warn("Preload failed,data format error.");
	        }
	        else
	        {
	          for (int i = 0; i < pms.length(); i++)
	          {
	            String marked = AdNetwork.extract(pms.getString(i), "marked");
	            // Loaders are keyed by their marked value, so a repeated value replaces the
	            // earlier loader.
	            owner.loaders.put(marked, new AdLoader(marked));
	          }
	          // Without external storage preloading is skipped, but the loaders stay registered in
	          // owner.loaders.
	          if (AdNetwork.hasExternalStorage())
	          {
	            Set<String> placements = owner.loaders.keySet();

	            // Every key is preloaded, including any that were in the map before this run.
	            for (String pm : placements)
	            {
	              AdLoader loader = owner.loaders.get(pm);
	              loader.preload();
	            }
	          }
	        }
	      }
	    }
	  }
	  catch (Exception localException3)
	  {
	    AdLog.warn("Preload failed." + localException3.toString());
	  }
	}
  }
