/*
 * Holds one typed value plus an unknown flag, and keeps a valid flag derived from the two. After
 * each setValue or setValueUnknown, valid is true when the value is non-null or the value is
 * marked unknown. setValueFromString looks the string up in a map filled through addMapping, and
 * any unmapped string sets the value to null.
 */
package com.obderen.clientapi;

import java.util.HashMap;
import java.util.Map;

public class UserDataProp<T> {

	Map<String, T> map = new HashMap<String, T>();
	
	T value;
	
	boolean valid;
	
	boolean unknown;

	public void addMapping(String key, T value) {
		if (key != null) {
			map.put(key, value);
		}
		return;
	}

	public T getValue() {
		return value;
	}
	
	public boolean isNullValue() {
		return value == null;
	}
	
	public boolean isUnknownValue() {
		return unknown;
	}
	
	public boolean isValidValue() {
		return valid;
	}

	protected void setIsValidValue(boolean isValidValue) {
		this.valid = isValidValue;
	}

	public void setValue(T aValue) {
		this.value = aValue;
		validate();
	}
	
	/**
	 * After addMapping("yes", true), "yes" sets true and valid; "maybe" or null sets null, which
	 * is valid only if unknown was set, because null keys are never stored.
	 */
	public void setValueFromString(String strValue) {
		if (map.containsKey(strValue)) {
			setValue(map.get(strValue));
		}
		else {
			setValue(null);
		}
	}

	public void setValueUnknown(boolean isValueUnknown) {
		this.unknown = isValueUnknown;
		validate();
		return;
	}

	protected void validate() {
		setIsValidValue(!isNullValue() || isUnknownValue());
	}
}
