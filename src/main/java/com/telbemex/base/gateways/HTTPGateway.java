package com.telbemex.base.gateways;

import com.telbemex.base.kana.cache.Environment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.apache.log4j.Logger;

/**
 * Sends a business service name and its request text to a gateway over HTTP and returns the reply
 * as a list of lines.
 */
public class HTTPGateway 
{
	/**
	 * Static but assigned in the constructor, so logging works only after at least one instance
	 * has been created.
	 */
	private static Logger log;
	
	public HTTPGateway()
	{
		log = Logger.getLogger(getClass().getName());
	}	
	
	/**
	 * Uses compression ON, performance ON and debug OFF, and takes the gateway address from the
	 * KanaGateway property.
	 */
	public ArrayList executeBusinessService(String businessService, String request)
		throws IOException
	{
		return executeBusinessService(businessService, request, "ON", "ON", "OFF");
	}
	
	/**
	 * Same defaults as above, but posts to the given gateway address.
	 */
	public ArrayList executeBusinessService(String businessService, String request, String gateway)
		throws IOException
	{
		return executeBusinessService(businessService, request, "ON", "ON", "OFF", gateway);
	}
	
	/**
	 *  Execute a requested Business Service
	 *
	 * @param  businessService    Business Service Requested
	 * @param  request            parameter list
	 * @param  compression        'ON' will tell you want message compression (default)
	 * @param  performance        'ON' turns on performance logging for this request
	 * @param  debug              'ON' turns on debugging for this requested Business Service
	 */
	public ArrayList executeBusinessService(String businessService, String request, String compression, String performance, String debug)
		throws IOException
	{
		ArrayList results = new ArrayList();
		StringBuffer parameters = new StringBuffer();
		long start = System.currentTimeMillis();
		
		Environment environment = Environment.getInstance();
		// The flags are sent as query parameters only when KANA_VERSION starts with "8". The
		// compression flag still decides below whether the reply is read as gzip.
		if(environment.getProperty("KANA_VERSION").startsWith("8"))
		{
			parameters.append("?compression=").append(compression);
			parameters.append("&performance=").append(performance);
			parameters.append("&debug=").append(debug);
		}
		
		URL url = null;;
		HttpURLConnection conn = null;
		try
		{
			// The query string is appended directly to the KanaGateway value, so that value should
			// not already hold a query part.
			url = new URL(environment.getProperty("KanaGateway")+parameters.toString());
		}
		catch(MalformedURLException ex)
		{
			ex.printStackTrace(System.err);
			throw ex;
		}
		log.debug("URL "+environment.getProperty("KanaGateway")+parameters.toString());
		conn = (HttpURLConnection)url.openConnection();
		conn.setDoOutput(true);
		OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
		// The body is two newline-terminated lines: the service name first, then the request.
		wr.write(businessService + "\n");
		wr.write(request + "\n");
		wr.flush();
		wr.close();
		
		conn.connect();
		
		// A non-200 status is only logged here. Reading the body below then goes ahead, and
		// getInputStream throws IOException for error statuses.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
		{
			log.error(conn.getResponseCode()+" - "+conn.getResponseMessage());
		}
		
		BufferedReader br = null;
		long bsCallTime = 0;
		int bytesRecvd = 0;
		int records = 0;
		String oneline;
		try
		{
			// With compression ON the body is always unzipped, whatever headers came back. A reply
			// that is not gzip fails with an IOException.
			if(compression.equalsIgnoreCase("ON"))
				br = new BufferedReader(new InputStreamReader(new GZIPInputStream(conn.getInputStream())));
			else
				br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			
			// readLine drops line terminators, so bytesRecvd counts characters without line breaks.
			// For example, "ab\ncd\n" gives 2 records and 4.
			while ((oneline = br.readLine()) != null)
			{
				results.add(oneline);
				records++;
				bytesRecvd += oneline.length();
			}
		}
		finally
		{
			if(br != null)
				br.close();
			conn.disconnect();
		}
		
		log.debug("Bytes Transferred: "+bytesRecvd);
		log.debug("Total Gateway Time: "+(System.currentTimeMillis()-start)+"ms");
		return results;
	}

	/**
	 *	Alternate Execution of a connections Business Service
	 *	This method allows a user to specify the URL to the Gateway
	 *	and throws an IOException if the response code is not 200
	 *
	 * @param  businessService    Business Service Requested
	 * @param  request            parameter list
	 * @param  compression        'ON' will tell you want message compression (default)
	 * @param  performance        'ON' turns on performance logging for this request
	 * @param  debug              'ON' turns on debugging for this requested Business Service
	 * @param  gateway            String URL of the Gateway
	 */
	public ArrayList executeBusinessService(String businessService, String request, String compression, String performance, String debug, String gateway)
		throws IOException
	{
		ArrayList results = new ArrayList();
		StringBuffer parameters = new StringBuffer();
		long start = System.currentTimeMillis();
		
		Environment environment = Environment.getInstance();
		if(environment.getProperty("KANA_VERSION").startsWith("8"))
		{
			parameters.append("?compression=").append(compression);
			parameters.append("&performance=").append(performance);
			parameters.append("&debug=").append(debug);
		}
		
		URL url = null;;
		HttpURLConnection conn = null;
		try
		{
			url = new URL(gateway+parameters.toString());
		}
		catch(MalformedURLException ex)
		{
			ex.printStackTrace(System.err);
			throw ex;
		}
		log.debug("URL "+gateway+parameters.toString());
		conn = (HttpURLConnection)url.openConnection();
		conn.setDoOutput(true);
		OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
		wr.write(businessService + "\n");
		wr.write(request + "\n");
		wr.flush();
		wr.close();
		
		conn.connect();
		
		// Unlike the overload without a gateway, any non-200 status here ends the call with an
		// IOException carrying the code and message.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
		{
			String errMsg = "Connections Response: "+conn.getResponseCode()+" - "+conn.getResponseMessage();
			log.error(errMsg);
			throw new IOException(errMsg);
		}
		
		BufferedReader br = null;
		long bsCallTime = 0;
		int bytesRecvd = 0;
		int records = 0;
		String oneline;
		try
		{
			if(compression.equalsIgnoreCase("ON"))
				br = new BufferedReader(new InputStreamReader(new GZIPInputStream(conn.getInputStream())));
			else
				br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			
			while ((oneline = br.readLine()) != null)
			{
				results.add(oneline);
				records++;
				bytesRecvd += oneline.length();
			}
		}
		finally
		{
			if(br != null)
				br.close();
			conn.disconnect();
		}
		
		log.debug("Bytes Transferred: "+bytesRecvd);
		log.debug("Total Gateway Time: "+(System.currentTimeMillis()-start)+"ms");
		return results;
	}
	

}
