/*
 * Performs blocking HTTP calls with Apache DefaultHttpClient and returns the response body as a
 * Bitmap or a byte array, or null when the status is not 200 or any exception occurs. Each call
 * builds its own client and logs the URL and status code. In its finally block it aborts the
 * request and closes the body stream. The two static vectors are shared with other classes: the
 * GET methods append their requests, and all three methods append their response streams. Nothing
 * in this class removes entries.
 */
package com.galdevik.source;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

final class HTTPClient 
{
	/**
	 * Only the two GET methods fill this; the POST method does not add its request.
	 */
	static Vector <HttpUriRequest> httpConVector = new Vector();
	/**
	 * Receives the body stream of every 200 response from all three methods.
	 */
	static Vector <InputStream> inputstreamVector = new Vector();
	
	/**
	 * Decodes the 200 response straight from the network stream. BitmapFactory returns null when
	 * the bytes are not a decodable image, so a null result covers both failure and bad data.
	 */
	static Bitmap getImageViaHttpConnection(String url) 
	{
		HttpUriRequest _HttpConn = null;
		InputStream _inputStream = null;
		int code;
		Bitmap data = null;
		try 
		{
			System.out.println("************url = "+url);
			HttpClient httpClient = new DefaultHttpClient();
			
			HttpUriRequest httpGet = new HttpGet(url);
			_HttpConn = httpGet;
			httpConVector.addElement(httpGet);
			HttpResponse response = httpClient.execute(httpGet);
			code = response.getStatusLine().getStatusCode();
			System.out.println("code = "+code);
			if(code == 200) // OK
			{
				// get the response body
				HttpEntity entity = response.getEntity();
				 
	               _inputStream = entity.getContent();
	               inputstreamVector.addElement(_inputStream);
	               BufferedInputStream buf = new BufferedInputStream(_inputStream);
					
					data = BitmapFactory.decodeStream(buf);
			}
		}
		catch(Exception e)
		{
			System.out.println("Exception: "+e+" ::HTTPClient::getImageViaHttpConnection");
		}
		finally
		{
			try
			{
				if(_HttpConn!=null)
				{
					_HttpConn.abort();
				}
			}
			catch(Exception e)
			{
			}
			try
			{
				if(_inputStream != null)
				{
					_inputStream.close();
				}
			}
			catch(Exception e)
			{
			}
		}
		return data;
	}
	
	/**
	 * Reads the whole 200 body into memory and returns it as bytes.
	 */
	static byte [] getViaHttpConnection(String url) 
	{
		HttpUriRequest _HttpConn = null;
		InputStream _inputStream = null;
		int code;
		byte [] data = null;
		try 
		{
			System.out.println("************url = "+url);
			HttpClient httpClient = new DefaultHttpClient();
			
			HttpUriRequest httpGet = new HttpGet(url);
			_HttpConn = httpGet;
			httpConVector.addElement(httpGet);
			HttpResponse response = httpClient.execute(httpGet);
			code = response.getStatusLine().getStatusCode();
			System.out.println("code = "+code);
			if(code == 200) // OK
			{
				// get the response body
				HttpEntity entity = response.getEntity();
				
				// BufferedHttpEntity loads the entity fully, so the loop below reads from memory
				// rather than from the socket.
				BufferedHttpEntity baseResp = new BufferedHttpEntity(entity);
				byte[] buffer = new byte[2048];
				
				
				int length_read  = 0;
				
				
				_inputStream = baseResp.getContent();
				inputstreamVector.addElement(_inputStream);
				BufferedInputStream buf = new BufferedInputStream(_inputStream);
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				
				
					// Reads up to 2048 bytes at a time until read returns -1; for example, a
					// 5000-byte body may arrive as 2048, 2048 and 904 bytes. A read of 0 writes
					// nothing and the loop continues.
					while(length_read>=0)
					{
						length_read = buf.read(buffer);
						if(length_read>0)
						outputStream.write(buffer,0,length_read);
					}
					buf.close();
					data = outputStream.toByteArray();
					outputStream.close();
				
				
				// Decoded with the platform default charset only for logging; the returned bytes
				// are unchanged.
				String responseText = new String(data);
				System.out.println("response = "+responseText);
	            
			}
		}
		catch(Exception e)
		{
			System.out.println("Exception: "+e+" ::HTTPClient::getViaHttpConnection");
		}
		finally
		{
			try
			{
				if(_HttpConn!=null)
				{
					_HttpConn.abort();
				}
			}
			catch(Exception e)
			{
			}
			try
			{
				if(_inputStream != null)
				{
					_inputStream.close();
				}
			}
			catch(Exception e)
			{
			}
		}
		return data;
	}
	
	
	/**
	 * Uploads the bitmap as a quality-75 JPEG, encoded as Base64 text in a URL-encoded form field
	 * named Image, and returns the 200 body as bytes. A null bmp throws inside the try and yields
	 * null.
	 */
	static byte [] getViaHttpPostConnection(String url,Bitmap bmp) 
	{
		HttpPost _HttpConn = null;
		InputStream _inputStream = null;
		int code;
		byte [] data = null;
		try 
		{
			System.out.println("************getViaHttpPostConnection::url = "+url);
			HttpClient httpClient = new DefaultHttpClient();
			
			HttpPost httpPost = new HttpPost(url);
			_HttpConn = httpPost;
			
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 75, stream);
			byte[] byteArray = stream.toByteArray();
			// Base64.DEFAULT inserts line breaks into long output; the form encoding then escapes
			// them along with the other reserved characters.
			String imagebase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("Image",imagebase64));
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			
			HttpResponse response = httpClient.execute(httpPost);
			code = response.getStatusLine().getStatusCode();
			System.out.println("code = "+code);
			if(code == 200) // OK
			{
				// get the response body
				HttpEntity entity = response.getEntity();
				
				BufferedHttpEntity baseResp = new BufferedHttpEntity(entity);
				byte[] buffer = new byte[2048];
				
				
				int length_read  = 0;
				
				
				_inputStream = baseResp.getContent();
				inputstreamVector.addElement(_inputStream);
				BufferedInputStream buf = new BufferedInputStream(_inputStream);
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				
				
					while(length_read>=0)
					{
						length_read = buf.read(buffer);
						if(length_read>0)
						outputStream.write(buffer,0,length_read);
					}
					buf.close();
					data = outputStream.toByteArray();
					outputStream.close();
				
				
				String responseText = new String(data);
				System.out.println("response = "+responseText);
	            
			}
		}
		catch(Exception e)
		{
			System.out.println("Exception: "+e+" ::HTTPClient::getViaHttpPostConnection");
		}
		finally
		{
			try
			{
				if(_HttpConn!=null)
				{
					_HttpConn.abort();
				}
			}
			catch(Exception e)
			{
			}
			try
			{
				if(_inputStream != null)
				{
					_inputStream.close();
				}
			}
			catch(Exception e)
			{
			}
		}
		return data;
	}
	
}
