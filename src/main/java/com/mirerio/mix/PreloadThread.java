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
	      HttpEntity localHttpEntity = httpResponse.getEntity();
	      String str = null;

	      try
	      {
	        str = EntityUtils.toString(localHttpEntity, "UTF-8");
	      }
	      catch (Exception e)
	      {
	        AdLog.warn("Get pm content error." + e.toString());
	      }

	      if ((str == null) || (str.equals("")))
	      {
	        AdLog.warn("Preload failed,data format error.");
	      }
	      else
	      {
	        JSONArray localJSONArray = AdNetwork.getJsonArray(str, "pms");

	        if (localJSONArray == null)
	        {
	          AdLog.warn("Preload failed,data format error.");
	        }
	        else
	        {
	          for (int i = 0; i < localJSONArray.length(); i++)
	          {
	            String marked = AdNetwork.extract(localJSONArray.getString(i), "marked");
	            owner.loaders.put(marked, new AdLoader(marked));
	          }
	          if (AdNetwork.hasExternalStorage())
	          {
	            Set<String> markeds = owner.loaders.keySet();

	            for (String mark1 : markeds)
	            {
	              AdLoader loader = (AdLoader)owner.loaders.get(mark1);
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
