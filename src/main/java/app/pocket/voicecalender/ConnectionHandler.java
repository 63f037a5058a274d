/*
 * Static HTTP helpers that send the ad User-Agent from Splash_Call_Activity.AD_USERAGENT on every
 * request. One downloads and decodes an image through HttpURLConnection. The rest use the Apache
 * DefaultHttpClient for GET or form POST requests, and two of them read the reply body as text.
 * Each one catches any exception, prints its stack trace and returns null, so callers must treat
 * null as failure. No state is kept between calls; each request builds its own client or
 * connection.
 */
package app.pocket.voicecalender;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class ConnectionHandler
{
	
  /**
   * Returns the decoded image, or null when the request fails or BitmapFactory cannot decode the
   * bytes.
   */
  public static Bitmap get_AdsImagesFromUrl( String  imageURL )
  {
      Bitmap bitmap = null;
      try 
  	  {
           URL my_imageURL = new URL( imageURL );
           HttpURLConnection con=(HttpURLConnection) my_imageURL.openConnection();
       	    con.setRequestProperty("User-Agent", Splash_Call_Activity.AD_USERAGENT );
   	        con.setDoInput( true );
   	        con.connect();
	        InputStream inputStream = con.getInputStream();
	        
           bitmap = BitmapFactory.decodeStream( inputStream );
           inputStream.close();
           con.disconnect();
      } 
      catch (Exception e)
      {
          e.printStackTrace();
          bitmap = null;
      }
      return bitmap;
  }
	
	
	
	/**
	 * GETs url and returns the body with its line breaks removed, since readLine strips line
	 * terminators: a reply of the two lines "a" and "b" comes back as "ab".
	 */
	public static String getAppDataFrmUrl( String url ) 
	{
	        HttpClient client = new DefaultHttpClient();
	        HttpGet http_get = new HttpGet( url );                   
	    	http_get.setHeader("User-Agent", Splash_Call_Activity.AD_USERAGENT );
	       
	    	 
	        try 
	          {
	              HttpResponse http_res = client.execute(http_get);
	              InputStream is = http_res.getEntity().getContent();

	              // No charset is given, so the platform default decodes the bytes.
	              InputStreamReader inputStrReader = new InputStreamReader(is);
	              BufferedReader buffered_Reader = new BufferedReader( inputStrReader );
	                
	              StringBuilder string_Builder = new StringBuilder();
	                 
	              	String bufferedStrChunk = null;
	              	while( (bufferedStrChunk = buffered_Reader.readLine()) != null )
	                {
	                	string_Builder.append( bufferedStrChunk );
	                }
	                buffered_Reader.close();
	                // Releases the client's connections once the body has been read.
	                client.getConnectionManager().shutdown();
	                return(   string_Builder.toString( ));
	            }
	            
	      
	            catch(Exception e) 
	            {
	                e.printStackTrace(); 
	                return null;
	            }
	        
	      }	
	
	
	
	
	
	/**
	 * Sends a GET with the ad User-Agent and returns null whether or not the request succeeds.
	 */
	public static String get_DataFrmUrl2( String url)
	{
        HttpClient http_Client = new DefaultHttpClient();
        HttpGet http_Get = new HttpGet(url);            
        http_Get.setHeader("User-Agent", Splash_Call_Activity.AD_USERAGENT );
 
        
        try
        {
        	HttpResponse http_Response = http_Client.execute( http_Get );
            InputStream is = http_Response.getEntity().getContent();           
            }
           catch( Exception e) 
            { 
        	   e.printStackTrace();
            }
              return null;                     
    }
	
	/**
	 * POSTs every entry of _param as a form-encoded body and returns the reply text joined without
	 * line breaks. A null _param throws inside the try, so the method returns null.
	 */
	public static String sendAppPostData( String _url , HashMap <String, String> _param)
	{
		 HttpClient http_Client = new DefaultHttpClient();
	     HttpPost http_Post = new HttpPost( _url );
	     
	     http_Post.setHeader( "User-Agent", Splash_Call_Activity.AD_USERAGENT );
	     
	     try
	      {
	     // The capacity of 2 is only an initial size; the list grows to hold every parameter.
	     List<NameValuePair> nameValues = new ArrayList <NameValuePair> ( 2 );
	     Iterator<String> _iterator;
	     
	     Set <String> _keys = _param.keySet( );
	     _iterator = _keys.iterator () ;
		  	     
	     // Fields are sent in the HashMap's iteration order, not in the order they were put.
	     while( _iterator.hasNext( ) )
		  	 {
		  		 String _key = _iterator.next( ) ; 
		  		 nameValues.add( new BasicNameValuePair( _key, _param.get( _key ))); 
		  	 }				  
		 http_Post.setEntity(  new UrlEncodedFormEntity( nameValues ));
		 HttpResponse http_Response = http_Client.execute(http_Post);
		 InputStream input_Stream = http_Response.getEntity().getContent();
	
	        InputStreamReader inputStrReader = new InputStreamReader( input_Stream );
	        BufferedReader buffered_Reader = new BufferedReader( inputStrReader );

    		StringBuilder string_Builder = new StringBuilder();
                String _line = null;
               
                while ((_line = buffered_Reader.readLine()) != null) 
                {
                	string_Builder.append( _line );
                }
                buffered_Reader.close();
                http_Client.getConnectionManager().shutdown();
				   
			  	return string_Builder.toString( );
	      	}
	           catch(Exception e)
	            { e.printStackTrace( ) ; }
	      
	           return null;
	}
	
	
}
