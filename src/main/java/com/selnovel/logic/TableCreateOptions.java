/*
 * Pairs a mark value with a denomination for table creation.
 */
package com.selnovel.logic;

public class TableCreateOptions {
	public int M;
	public int D;
	public TableCreateOptions(int mark, int denomination){
		this.M = mark;
		this.D = denomination;
	}
	
	
}
