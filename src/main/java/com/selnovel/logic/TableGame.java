/*
 * Describes one listed table: its name, mark, id, type, seat counts, address, minimum ag and
 * player names. The short constructor fills defaults (capacity 8, seated 1, address "unknown"),
 * leaves agmin at 0 and leaves the name list null. The full constructor parses a players string
 * through setPlayers.
 */
package com.selnovel.logic;

import java.util.ArrayList;

public class TableGame {
	private String name;
	private int mark;
	private int id;
	private int agmin;
	private int type;
	private short capacity;
	private short seated;
	private String address;
	private ArrayList<String> plNames;
	
	
	public TableGame(String name, int mark, int id, int type){
		this.name = name;
		this.mark = mark;
		this.id = id;
		this.type = type;
		capacity = 8;
		seated = 1;
		address = "unknown";
	}
	
	public TableGame(String name, int mark, int id, int type, short capacity, short seated, String address,
					String players, int agmin){
		this.name = name;
		this.mark = mark;
		this.id = id;
		this.type = type;
		this.capacity = capacity;
		this.seated = seated;
		this.address = address;
		this.agmin = agmin;
		setPlayers(players);
	}
	public String getAddress() {
		return address;
	}

	public int getAgmin() {
		return agmin;
	}

	public short getCapacity() {
		return capacity;
	}

	public int getId() {
		return id;
	}

	public int getMark() {
		return mark;
	}

	public String getName() {
		return name;
	}

	public ArrayList<String> getPlayers() {
		return plNames;
	}

	public short getSeated() {
		return seated;
	}



	public int getType() {
		return type;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAgmin(int agmin) {
		this.agmin = agmin;
	}

	public void setCapacity(short capacity) {
		this.capacity = capacity;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setPlayers(String svs){
		// Each call replaces the list; getPlayers hands out this same list object.
		plNames = new ArrayList<String>();
		// Keeps the text after the first '[' up to, but not including, the last character. With no
		// '[', indexOf gives -1, so the text from index 0 is kept. A null string throws.
		svs = svs.substring(svs.indexOf('[')+1, svs.length()-1);
		if(svs.length()>0){
			String[] sz = svs.split(",");
			for(String s : sz){
				// Each comma-separated item loses its first and last character. "[\"a\",\"b\"]"
				// gives a and b, and "[]" gives an empty list.
				plNames.add(s.substring(1, s.length()-1));
			}
		}
	}

	public void setSeated(short seated) {
		this.seated = seated;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString(){
		return "name = "+name+"| mark = "+mark+"| id = "+id+"| type = "
						+type+"| "+seated+"/"+capacity+" | add = " + address;
	}
}
