package com.obderen.clientapi;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds the name-value parameters sent with requests to the ad web service.
 */
public class ObderenHttpApiParameters {
	

	final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
	
	/**
	 * Used to add web-service parameters to the Get (or Post) request that will be sent.
	 * 
	 * @param name
	 * 	Name of the parameter
	 * @param value
	 * 	Value of the parameter
	 */
	public void addNameValuePair(String name, String value)
	{
		nameValuePairs.add(new BasicNameValuePair(name, value));
	}
	
	void append(ObderenHttpApiParameters params) {
		if (params == null) return;
		List<NameValuePair> nameParams = params.nameValuePairs;
		for (NameValuePair pair : nameParams) {
			if (!nameValuePairs.contains(pair)) {
				nameValuePairs.add(pair);
			}
		}
	}
	
	/**
	 * Gets the HttpEntity containing the parameters.  Intended for use when a
	 * POST request is used.
	 * 
	 * @return
	 * 	The entire Entity object that contains the encoded parameters.
	 * 
	 * @throws UnsupportedEncodingException
	 */
	public HttpEntity getEncodedEntity() throws UnsupportedEncodingException {
		return new UrlEncodedFormEntity(nameValuePairs);
	}
	
	/**
	 * Gets the encoded parameters, in a form suitable for appending a GET request
	 * after the URL.
	 * e.g. "myurl" + getEncodedParameters() yields myurl?name=value&name2=value2
	 * 
	 * @return
	 * 	Encoded parameters suitable for GET requests
	 */
	/* package */String getEncodedParameters() {
		return "?" + URLEncodedUtils.format(nameValuePairs, "utf-8");
	}
	
	/**
	 * Returns the encoded parameters, as given by getEncodedParameters().
	 */
	@Override
	public String toString() {
		return getEncodedParameters();
	}
	
}
