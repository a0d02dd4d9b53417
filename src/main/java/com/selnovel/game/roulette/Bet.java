/*
 * Holds one roulette bet as a key, an integer values field and an integer coefficient. The
 * constructor sets all three, and the setters can replace them without checks.
 */
package com.selnovel.game.roulette;

public class Bet {
	private String key;
	private int values;
	private int coefficient;
	public Bet(String key,int values,int coefficient){
		this.key = key;
		this.values = values;
		this.coefficient = coefficient;
	}
	public int getCoefficient() {
		return coefficient;
	}
	public String getKey() {
		return key;
	}
	public int getValues() {
		return values;
	}
	public void setCoefficient(int coefficient) {
		this.coefficient = coefficient;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setValues(int values) {
		this.values = values;
	}
}
