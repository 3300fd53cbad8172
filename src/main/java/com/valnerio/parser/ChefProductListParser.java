/*
 * Fetches a vendor's products from a URL and maps the "chefproducts" array into a ProductListing
 * of ProductData entries. The mapping follows the category product parser, but it reads the image
 * from "thumb", keeps prices as sent and has no branch for an errors array. A network failure sets
 * a message; a parse failure is logged and then sets "Record not available !".
 */
package com.valnerio.parser;

import android.content.Context;

import com.valnerio.datamodels.ProductData;
import com.valnerio.datamodels.ProductListing;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.utils.AppCrashLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChefProductListParser
{
	
	/**
	 * URL and context are only stored here and are passed to HttpGetConnector when getParseData
	 * runs.
	 */
	String strUrl;
	
	Context context;
	
	public ChefProductListParser(String url,Context context)
	{
		strUrl=url;
		
		this.context=context;
	}
	
	/**
	 * get parsed the data
	 */
	public ProductListing getParseData()
	{
		String response=null;
		
		// Null until the connector returns, so a connector exception yields a null result.
		ProductListing productList=null;
		
		try
		{
		   HttpGetConnector conn=new HttpGetConnector(strUrl, context);
		   
		   response=conn.getResponseData();
		   
		   System.out.println("response :: "+response);
		   
		   productList=new ProductListing();
		   
		   if(response==null)
		   {
			   productList.setMessage("Network Failed !");
				
			   return productList; 
		   }
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return productList;
		}
		
		try
		{
		  JSONObject jsonresponse=new JSONObject(response);
		  
		  // Without a "chefproducts" key the method skips to the final return with an empty
		  // listing and no message.
		  if(jsonresponse.has("chefproducts"))
		  {
				JSONArray arrProduct=jsonresponse.getJSONArray("chefproducts");
				
				if(arrProduct!=null && arrProduct.length()>0)
				{
				   ArrayList<ProductData> dataList=new ArrayList<ProductData>();
				
					for(int index=0;index<arrProduct.length();index++)
					{
						JSONObject objProduct=arrProduct.getJSONObject(index);
						
						ProductData data=new ProductData();
						
						if(objProduct.has("product_id"))
							data.setProduct_id(objProduct.getString("product_id"));
						
						if(objProduct.has("name"))
						  data.setName(objProduct.getString("name"));
						
						// The price is stored as sent, commas included, unlike in the category
						// parser, which strips them.
						if(objProduct.has("price"))
						  data.setPrice(objProduct.getString("price"));
						
						if(objProduct.has("special"))
						  data.setSpecial(objProduct.getString("special"));
						
						if(objProduct.has("rating"))
						  data.setRating(objProduct.getString("rating"));
						
						if(objProduct.has("reviews"))
						  data.setReviews(objProduct.getString("reviews"));
						
						// The image comes from "thumb" here but goes into the same thumb image
						// field.
						if(objProduct.has("thumb"))
						  data.setThumb_image(objProduct.getString("thumb"));
						
						if(objProduct.has("vendor_name"))
						  data.setVendor_name(objProduct.getString("vendor_name"));
						
						if(objProduct.has("vendor_id"))
						  data.setVendor_id(objProduct.getString("vendor_id"));
						
						if(objProduct.has("min_amount"))
						  data.setVendor_minimum_order_amount(objProduct.getString("min_amount"));
						
						// "minimum" fills two fields, the party minimum order and the minimum
						// quantity, with the same string.
						if(objProduct.has("minimum"))
							data.setParty_min_order(objProduct.getString("minimum"));
						
						if(objProduct.has("minimum"))
							data.setMin_quantity(objProduct.getString("minimum"));
						
						if(objProduct.has("product_type"))
						   data.setProduct_type(objProduct.getString("product_type"));
						 
						if (objProduct.has("description"))
							data.setDescription(objProduct
									.getString("description"));
						
						if (objProduct.has("descriptive_size"))
							data.setDescriptive_size(objProduct
									.getString("descriptive_size"));

						if (objProduct.has("quantity_type"))
							data.setQuantity_type(objProduct
									.getString("quantity_type"));

						if (objProduct.has("serve_how_many"))
							data.setServer_how_many(objProduct
									.getString("serve_how_many"));

						if (objProduct.has("order_before"))
							data.setOrder_before(objProduct
									.getString("order_before"));
						
						// Categories are flattened into comma-separated id and name strings the
						// same way as in the category parser.
						if (objProduct.has("category_id")) {

							JSONArray catarray = objProduct
									.getJSONArray("category_id");

							if (catarray != null && catarray.length() > 0) {
								JSONObject catObj;
								for (int i = 0; i < catarray.length(); i++) {
									catObj = catarray.getJSONObject(i);
									if (i == 0) {
										data.setCat_id(catObj.getString("id"));
										data.setCat_name(catObj
												.getString("name"));
									} else {
										data.setCat_id(data.getCat_id() + ","
												+ catObj.getString("id"));
										data.setCat_name(data.getCat_name()
												+ "," + catObj.getString("name"));
									}
								}
							}
						}
	
						dataList.add(data);
					}
					
				   // Set only when the array has at least one product; an empty array leaves the
				   // list unset.
				   productList.setPlist(dataList);
				}
				
				return productList;			  
		  }
			
		}
		 
		catch(Exception ex)
		{
			try
			{
				ex.printStackTrace();
				
				AppCrashLog.appendLog(ex.getMessage());
				
				// This message is set inside the logging try, so it is skipped if the log call
				// before it throws.
				productList.setMessage("Record not available !");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		 
		return productList;
		
	}

}
