package com.obderen.sdk;

import android.net.Uri;

import com.obderen.clientapi.ObderenHttpApiParameters;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdParameters
{
	private static final String TAG = "obderen.AdParameters";

	/** Enum for parameter potential types. */
	public enum AdParametersType
	{
		OBDEREN, USER
	};

	/** Map of parameters for obderen server. */
	protected HashMap<String, String> obderenParameters;

	/** Map of parameters that should be send to the ad server. */
	protected HashMap<String, String> userParameters;

	/** Set the parameters to the specified map. */
	private void setParameters(AdParametersType type,
			HashMap<String, String> parameters)
	{
		switch (type)
		{
		case OBDEREN:
			// Clearing first means keys missing from the new map do not survive. A null map is
			// rejected by putAll only after the clear has emptied this map.
			obderenParameters.clear();
			obderenParameters.putAll(parameters);
			break;
		case USER:
			userParameters.clear();
			userParameters.putAll(parameters);
			break;
		default:
			break;
		}
	}

	public AdParameters()
	{
		obderenParameters = new HashMap<String, String>();
		userParameters = new HashMap<String, String>();

		ObderenLogger.v(TAG, "Created blank adParameters");
	}

	/**
	 * Create an AdParameters object from json strings instead of hash maps.
	 */
	public AdParameters(String jsonObderenParams, String jsonUserParams)
	{
		obderenParameters = new HashMap<String, String>();
		userParameters = new HashMap<String, String>();

		ObderenLogger.v(TAG, "Created adParameters with " + jsonObderenParams
				+ " and " + jsonUserParams);

		// Convert JSON strings into maps
		try
		{
			// Each map is parsed in its own try, so malformed JSON for one leaves only that map
			// empty and the other is still filled.
			JSONObject obderenJson = new JSONObject(jsonObderenParams);
			HashMap<String, String> obderenMap = new HashMap<String, String>();

			Iterator<String> iter = obderenJson.keys();
			while (iter.hasNext())
			{
				String key = (String) iter.next();
				// Non-string JSON values are stored as their string form.
				String value = obderenJson.getString(key);

				obderenMap.put(key, value);
			}

			setObderenParameters(obderenMap);
		} catch (JSONException e)
		{
			ObderenLogger.v(TAG, "Error creating ObderenParams from JSON: " + e.getMessage());
		}

		try
		{
			JSONObject userJson = new JSONObject(jsonUserParams);
			HashMap<String, String> userMap = new HashMap<String, String>();

			Iterator<String> iter = userJson.keys();
			while (iter.hasNext())
			{
				String key = (String) iter.next();
				String value = userJson.getString(key);

				userMap.put(key, value);
			}

			setUserParameters(userMap);
		} catch (JSONException e)
		{
			ObderenLogger.v(TAG, "Error creating UserParams from JSON: " + e.getMessage());
		}
	}

	/** Remove all paramaters. */
	public void clear()
	{
		obderenParameters.clear();
		userParameters.clear();
	}

	/**
	 * Copies the parameters into the given http api parameters. User
	 * parameters are added as a single query string under "optionalParams".
	 */
	public void copyTo(ObderenHttpApiParameters target)
	{
		// User parameters are sent as one query string under "optionalParams", while each obderen
		// parameter becomes its own pair. Empty maps add nothing.
		if (userParameters != null && userParameters.size() > 0)
		{
			target.addNameValuePair("optionalParams", getUserParametersString());
		}
		if (obderenParameters != null && obderenParameters.size() > 0)
		{
			for (Map.Entry<String, String> param : obderenParameters.entrySet())
			{
				target.addNameValuePair(param.getKey(), param.getValue());
			}
		}
	}

	/** @return the map of obderenParameters. */
	public HashMap<String, String> getObderenParameters()
	{
		return obderenParameters;
	}

	/** @return always an empty string. */
	public String getObderenParametersString()
	{
		return "";
	}

	/** @return the map of userParameters. */
	public HashMap<String, String> getUserParameters()
	{
		return userParameters;
	}

	/**
	 * This will just convert the parameters to a string that can be used for
	 * http requests.
	 */
	public String getUserParametersString()
	{
		Uri.Builder uri = new Uri.Builder();
		for (Map.Entry<String, String> param : userParameters.entrySet())
		{
			uri.appendQueryParameter(param.getKey(), param.getValue());
		}
		// For {"a":"1","b":"2"} this gives "a=1&b=2", in HashMap order. getQuery returns the
		// decoded form.
		String s = uri.build().getQuery();
		return s;
	}

	/** Setter method for obderen parameters. */
	public void setObderenParameters(HashMap<String, String> parameters)
	{
		setParameters(AdParametersType.OBDEREN, parameters);
	}

	/** Setter method for user parameters. */
	public void setUserParameters(HashMap<String, String> parameters)
	{
		setParameters(AdParametersType.USER, parameters);
	}

}
