/*
 * Looks up locations with a GET request, mapping each "locations" element to a SearchLocation
 * inside a SearchLocationListing. The connector is kept in a field so cancelParser can call
 * cancelRequest on the most recently created one. Because the "locations" and "errors" branches
 * are exclusive, a reply that has "locations" is never checked for errors.
 */
package com.valnerio.parser;

import android.content.Context;

import com.valnerio.datamodels.SearchLocation;
import com.valnerio.datamodels.SearchLocationListing;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.utils.AppCrashLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchLocationListParser {
	
	 String strUrl;
     Context context;
     /**
      * Replaced on each getParseData call and read by cancelParser; null until the first call.
      */
     HttpGetConnector conn;

	 public SearchLocationListParser(String strUrl, Context context){
		 this.strUrl = strUrl;
		 this.context = context;
	 }
	 
	 /**
	  * Returns null if the connector throws; on a null response the listing has errors set to true
	  * and the message "Network Failed !".
	  */
	 public SearchLocationListing getParseData(){
			
			String response = null;
			SearchLocationListing searchLocationList = null;
			try{
			    conn=new HttpGetConnector(strUrl, context);
				response = conn.getResponseData();
				System.out.println("response :: "+response);
				searchLocationList = new SearchLocationListing();
				if(response==null){
					searchLocationList.setErrors(true);
					searchLocationList.setMessage("Network Failed !");
					return searchLocationList;
				}
		    } catch(Exception e){
			   e.printStackTrace();
			   return searchLocationList;
		   }
		
			try {
			        JSONObject jsonresponse = new JSONObject(response);
			       if(jsonresponse.has("locations")){
		        	   JSONArray arrLocation = jsonresponse.getJSONArray("locations");
		        	   if(arrLocation!=null && arrLocation.length()>0){
		        		   ArrayList<SearchLocation> dataList = new ArrayList<SearchLocation>();
		        		   for(int index = 0; index < arrLocation.length(); index++){
			 	    		  JSONObject objVendor = arrLocation.getJSONObject(index);
			 	    		  SearchLocation data = new SearchLocation();
			 	    		  
			 	    		  // Each unbraced if guards only the setter after it, so every key is
			 	    		  // optional.
			 	    		  if(objVendor.has("id"))
			 	    		  data.setId(objVendor.getString("id"));
			 	    		  if(objVendor.has("name"))
			 	    		  data.setName(objVendor.getString("name"));
			 	    		  if(objVendor.has("city_id"))
			 	    		  data.setCity_id(objVendor.getString("city_id"));
			 	    		  if(objVendor.has("state"))
			 	    		  data.setState(objVendor.getString("state"));
			 	    		 dataList.add(data);
		        		   }
		        		   searchLocationList.setSearchLocationList(dataList);
		        	   }
		           }
		        
		        else if(jsonresponse.has("errors")){
		  		   	// Reached only when "locations" is absent; only the first error's message is
		  		   	// kept, and an empty array throws into the catch below.
		  		   	JSONArray errorarray = jsonresponse.getJSONArray("errors");
		  		   	JSONObject errorobj = errorarray.getJSONObject(0);
		  		   	searchLocationList.setErrors(true);;
		  		   	searchLocationList.setMessage(errorobj.getString("message"));
		  	     }
		        }catch(Exception e){
				 			try{
				        		e.printStackTrace();
				        		AppCrashLog.appendLog(e.getMessage());
				        	}catch(Exception e1){
				        		e1.printStackTrace();
				        	}
					}
			return searchLocationList;
	   }

	/**
	 * Does nothing before getParseData has created a connector.
	 */
	public void cancelParser() {
		if(conn!=null){
			conn.cancelRequest();
		}
	}
}
