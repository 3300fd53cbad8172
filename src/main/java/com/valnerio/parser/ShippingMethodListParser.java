/*
 * Retrieves shipping options with a GET request and flattens them into a ShippingMethodListing.
 * Each "shipping_methods" entry may carry a "quote" array, and each quote becomes one
 * ShippingMethod, so the output list follows quotes rather than methods. Errors are read only when
 * "shipping_methods" is missing, and a null response gives only the message "Network Failed !"
 * without the errors flag.
 */
package com.valnerio.parser;

import android.content.Context;

import com.valnerio.datamodels.ShippingMethod;
import com.valnerio.datamodels.ShippingMethodListing;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.utils.AppCrashLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShippingMethodListParser {
	
	 String strUrl;
     Context context;
    
	 public ShippingMethodListParser(String strUrl, Context context){
		 this.strUrl = strUrl;
		 this.context = context;
	 }
	 
	 /**
	  * Returns null if the connector throws, since the listing is created only after the response
	  * arrives.
	  */
	 public ShippingMethodListing getParseData(){
			
			String response = null;
			ShippingMethodListing productList = null;
			try{
				HttpGetConnector conn = new HttpGetConnector(strUrl, context);
				response = conn.getResponseData();
				System.out.println("response :: "+response);
				productList = new ShippingMethodListing();
				if(response==null){
					productList.setMessage("Network Failed !");
					return productList;
				}
		    } catch(Exception e){
				e.printStackTrace();
				return productList;
			}
			
			try {
			        JSONObject jsonresponse = new JSONObject(response);
		        	if(jsonresponse.has("shipping_methods")){
		        		JSONArray arrProduct = jsonresponse.getJSONArray("shipping_methods");
		        		if(arrProduct!=null && arrProduct.length()>0){
		        			ArrayList<ShippingMethod> dataList = new ArrayList<ShippingMethod>();
		        			for(int index = 0; index < arrProduct.length(); index++){
		        				JSONObject objProduct = arrProduct.getJSONObject(index);
		        				// A method without "quote", or with an empty one, adds nothing;
		        				// for example, two methods with 2 and 0 quotes give a list of 2.
		        				if(objProduct.has("quote")){
		        					JSONArray arrQuote = objProduct.getJSONArray("quote");
				        			if(arrQuote!=null && arrQuote.length()>0){
				        				for(int k=0; k<arrQuote.length(); k++){
				        					JSONObject objQuote = arrQuote.getJSONObject(k);
				        					ShippingMethod data = new ShippingMethod();
				        					// Code, title, display_cost and cost are all read with
				        					// getString, so numeric costs arrive in string form.
				        					if(objQuote.has("code"))
				        					data.setCode(objQuote.getString("code"));
				        					if(objQuote.has("title"))
				        					data.setTitle(objQuote.getString("title"));
				        					if(objQuote.has("display_cost"))
				        					data.setDisplay_cost(objQuote.getString("display_cost"));
				        					if(objQuote.has("cost"))
				        					data.setCost(objQuote.getString("cost"));
				        					dataList.add(data);
				        				}
				        			}
		        				}
		        			}
		        			// Set whenever shipping_methods is non-empty, even if no quote was
		        			// found, in which case the list is empty.
		        			productList.setShippingMethodList(dataList);
		        		}
		        	}
		        	else if(jsonresponse.has("errors")){
		  		   	JSONArray errorarray = jsonresponse.getJSONArray("errors");
		  		   	JSONObject errorobj = errorarray.getJSONObject(0);
		  		 	productList.setErrors(true);
		  		   	productList.setMessage(errorobj.getString("message"));
		  		}
		        		
		  		 
		  	     }catch(Exception e){
				 			// A parse failure anywhere in the nested loops skips
				 			// setShippingMethodList, so no methods are returned.
				 			try{
				        		e.printStackTrace();
				        		AppCrashLog.appendLog(e.getMessage());
				        	}catch(Exception e1){
				        		e1.printStackTrace();
				        	}
					}
			
			return productList;
			}

}
