/*
 * Fetches a country record from a URL and maps it, with its zones, into a CityListing. The
 * "country" object fills the listing's own fields, and each entry of its "zones" array becomes a
 * City. Missing keys are skipped. A missing "country" object returns an empty listing, and a parse
 * failure returns only the fields set before it.
 */
package com.valnerio.parser;

import android.content.Context;

import com.valnerio.datamodels.City;
import com.valnerio.datamodels.CityListing;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.utils.AppCrashLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityListParser 
{
	Context context;
	String strUrl;
	
public CityListParser(String url,Context context)
{
	
	strUrl=url;
	
	this.context=context;
	
}
	
	/**
	 * get parse the city data
	 */
	public CityListing getParseData()
	{
		HttpGetConnector conn;
		
		String response=null;
		
		// Null until the connector returns, so a connector exception returns null.
		CityListing contryList=null;
		
		try
		{
		   conn = new HttpGetConnector(strUrl, context);
		   
		   response=conn.getResponseData();
			 
			 System.out.println("response :: "+response);
		   		   
		   contryList=new CityListing();
		  
		   if(response==null)
		   {
			   contryList.setMessage("Network Failed !");
			   
			   return contryList;
		   }
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return contryList;
		}
		
		try
		{
		  JSONObject jresponse=new JSONObject(response);
		 if(jresponse.has("country")) 
		 {
		  JSONObject jsonresponse=jresponse.getJSONObject("country");
		  
		  if(jsonresponse!=null)
		  {
			  // country_id is read as an int and stored as text, so 99 becomes "99". A non-numeric
			  // value throws, and the remaining fields stay unset.
			  if(jsonresponse.has("country_id"))
				  contryList.setCountry_id(String.valueOf(jsonresponse.getInt("country_id")));
			  
			  if(jsonresponse.has("name"))
				  contryList.setName(jsonresponse.getString("name"));
			  
			  if(jsonresponse.has("iso_code_2"))
				  contryList.setIso_code_2(jsonresponse.getString("iso_code_2"));
			  
			  if(jsonresponse.has("iso_code_3"))
				  contryList.setIso_code_3(jsonresponse.getString("iso_code_3"));
			  
			  if(jsonresponse.has("address_format"))
				  contryList.setAddress_format(jsonresponse.getString("address_format"));
			  
			  if(jsonresponse.has("postcode_required"))
				  contryList.setPostcode_required(jsonresponse.getString("postcode_required"));
			  
			  if(jsonresponse.has("zones"))
			  {
					JSONArray arrZones=jsonresponse.getJSONArray("zones");
					
					if(arrZones!=null && arrZones.length()>0)
					{
						ArrayList<City> zoneList=new ArrayList<City>();
						
						for(int index=0;index<arrZones.length();index++)
						{
							JSONObject objZone=arrZones.getJSONObject(index);
							
							City data=new City();
							
							// A zone's zone_id becomes the City id.
							if(objZone.has("zone_id"))
							 data.setCity_id(objZone.getString("zone_id"));
							
							if(objZone.has("name"))
							  data.setName(objZone.getString("name"));
							
							if(objZone.has("code"))
							  data.setCode(objZone.getString("code"));
							
							zoneList.add(data);
						}
						
						// Set only when the zones array is non-empty.
						contryList.setCityList(zoneList);
					}
					
			  }
			  
			  return contryList;
			 
		  }
		  
		  } 
		 
		  // Reached when the reply has no "country" key; the listing is returned with no fields
		  // and no message.
		  return contryList;
			  
		}
		 
		catch(Exception ex)
		{
			try
			{
				ex.printStackTrace();
				
				AppCrashLog.appendLog(ex.getMessage());
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		 
		return contryList;
		
	}

}
