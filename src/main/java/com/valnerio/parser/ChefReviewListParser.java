/*
 * Fetches reviews from a URL and returns them as a flat list of ChefsReview objects. Entries from
 * a "chefreviews" array and from a "reviews" array are both read, in that order, into the same
 * list. Only the "reviews" entries supply a chef name.
 */
package com.valnerio.parser;

import android.content.Context;

import com.valnerio.datamodels.ChefsReview;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.utils.AppCrashLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChefReviewListParser
{
	
	String strUrl;
	
	Context context;
	
	public ChefReviewListParser(String url,Context context)
	{
		strUrl=url;
		
		this.context=context;
	}
	
	/**
	 * get parsed data
	 */
	public ArrayList<ChefsReview> getParseData()
	{
		String response=null;
		
		// Null only if the connector throws; otherwise the method returns a list, which is empty
		// when the response is null or cannot be parsed.
		ArrayList<ChefsReview> reviewList=null;
		
		try
		{
		   HttpGetConnector conn=new HttpGetConnector(strUrl, context);
		   
		   response=conn.getResponseData();
		   
		   System.out.println("response :: "+response);
		   
		   reviewList=new ArrayList<ChefsReview>();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return reviewList;
		}
		
		// A null response returns the empty list with no message, so callers cannot tell a failed
		// request from a reply with no reviews.
		if(response==null)
			return reviewList;  
		
		try
		{
		  JSONObject jsonresponse=new JSONObject(response);
		  
		  if(jsonresponse.has("chefreviews"))
		  {
				JSONArray arrReview=jsonresponse.getJSONArray("chefreviews");
				
				if(arrReview!=null && arrReview.length()>0)
				{
					for(int index=0;index<arrReview.length();index++)
					{
						JSONObject obj=arrReview.getJSONObject(index);
						
						ChefsReview reviews=new ChefsReview();
						
						if(obj.has("text"))
						  reviews.setText(obj.getString("text"));
						
						if(obj.has("author"))
						  reviews.setAuthor(obj.getString("author"));
						
						if(obj.has("rating"))
						  reviews.setRating(obj.getString("rating"));
						
						reviewList.add(reviews);  
					}
				}
				
		  }
		
		  // A plain if, not else-if, so a reply carrying both arrays yields the chefreviews
		  // entries followed by the reviews entries.
		  if(jsonresponse.has("reviews"))
		  {
				JSONArray arrReview=jsonresponse.getJSONArray("reviews");
				
				if(arrReview!=null && arrReview.length()>0)
				{
					for(int index=0;index<arrReview.length();index++)
					{
						JSONObject obj=arrReview.getJSONObject(index);
						
						ChefsReview reviews=new ChefsReview();
						
						if(obj.has("text"))
						  reviews.setText(obj.getString("text"));
						
						if(obj.has("author"))
						  reviews.setAuthor(obj.getString("author"));
						
						if(obj.has("rating"))
						  reviews.setRating(obj.getString("rating"));
						
						if(obj.has("chef_name"))
						  reviews.setChef_name(obj.getString("chef_name"));
						
						reviewList.add(reviews);  
					}
				}
				
		  }
			
		}
		 
		catch(Exception ex)
		{
			// A failure midway keeps the reviews already added, so a partial list is returned.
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
		 
		return reviewList;
		
	}

}
