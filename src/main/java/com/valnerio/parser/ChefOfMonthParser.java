/*
 * Requests a single featured vendor from a URL and wraps it in a VendorListing. getParseData reads
 * the "vendors" object, or else the first entry of an "errors" array. cancelParser lets another
 * caller stop the request through the connector held in a field.
 */
package com.valnerio.parser;

import android.content.Context;

import com.valnerio.datamodels.Vendor;
import com.valnerio.datamodels.VendorListing;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.utils.AppCrashLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChefOfMonthParser 
{
	Context context;
	String strUrl;
	
	/**
	 * Kept as a field so cancelParser can reach the connection started by getParseData; before
	 * that call it is null and cancelling does nothing.
	 */
	HttpGetConnector conn;
	
public ChefOfMonthParser(String url,Context context)
{
	
	strUrl=url;
	
	this.context=context;
	
}
	
	/**
	 * get parse data from webservice response
	 */
	public VendorListing getParseData()
	{
		String response=null;
		
		VendorListing listing=null;
		
		try
		{
		   conn = new HttpGetConnector(strUrl, context);
		   
		   response=conn.getResponseData();
			 
			 System.out.println("response :: "+response);
		   		   
		   listing=new VendorListing();
		  
		   // Unlike the product parsers, a network failure here also sets the errors flag.
		   if(response==null)
		   {
			   listing.setErrors(true);
			   
			   listing.setMessage("Network Failed !");
			   
			   return listing;
		   }
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return listing;
		}
		
		try
		{
		  JSONObject jsonresponse=new JSONObject(response);
		  
		  if(jsonresponse.has("vendors"))
		  {

			// "vendors" is read as one object, not an array, so the resulting vendor list holds a
			// single vendor.
			JSONObject objVendor=jsonresponse.getJSONObject("vendors");
			
			 if(objVendor!=null)
			 {
				 
				 Vendor data=new Vendor();
				 
				 ArrayList<Vendor> vlist=new ArrayList<Vendor>();
				 
				 if(objVendor.has("vendor_id"))
				 data.setVendor_id(objVendor.getString("vendor_id"));
				 
				 if(objVendor.has("thumb"))
				 data.setThumb(objVendor.getString("thumb"));
				 
				 if(objVendor.has("vendor_name"))
				 data.setName(objVendor.getString("vendor_name"));
				 
				 if(objVendor.has("href"))
				 data.setHref(objVendor.getString("href"));
				 
				 vlist.add(data);
				 
				 listing.setVendorList(vlist);
				 
			 }
			
			return listing;			  
		  }
			
		  else if(jsonresponse.has("errors"))
		  {

	            JSONArray errorarray=jsonresponse.getJSONArray("errors");
	            
	 		    JSONObject errorobj=errorarray.getJSONObject(0);	
				
	 		    listing.setErrors(true);
	 		  
	 		   listing.setMessage(errorobj.getString("message"));	
	 		   return listing;
		  }
			
		 
		}
		 
		catch(Exception ex)
		{
			// A parse failure is flagged as an error, but no message is set.
			listing.setErrors(true);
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
		 
		return listing;
		
	}
	
	
	
	public void cancelParser()
	{
		if(conn!=null)
			conn.cancelRequest();
	}
}
