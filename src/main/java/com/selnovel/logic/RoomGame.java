/*
 * Holds one game room's id, name, table counts and player counts behind plain getters and setters.
 * The name getter passes the stored name through UtilGame.getlocalstring and logs both forms,
 * while toString prints the raw stored value.
 */
package com.selnovel.logic;

import com.selnovel.util.Log;
import com.selnovel.util.UtilGame;

public class RoomGame {
	private int _Id;
	private String _Name;
	private int _MaxTable;
	
	private int _CurPlay;
	private int _MaxPlay;
	
	private int _CurTable;
	
	public RoomGame(int id, String name, int maxTable,int cplay,int mplay,int ctable) {
		super();
		_Id = id;
		_Name = name;
		_MaxTable = maxTable;
		_CurPlay = cplay;
		_MaxPlay = mplay;
		_CurTable = ctable;
	}
	
	 public int get_CurPlay() {
		return _CurPlay;
	}
	public int get_CurTable() {
		return _CurTable;
	}
	public int get_Id() {
		return _Id;
	}
	public int get_MaxPlay() {
		return _MaxPlay;
	}
	public int get_MaxTable() {
		return _MaxTable;
	}
	/**
	 * Each call writes two log lines and runs the conversion twice. set_Name and toString work on
	 * the unconverted string.
	 */
	public String get_Name() {
		Log.d("table name", _Name);
		Log.d("table name decoded", UtilGame.getlocalstring( _Name));
		
		
		return UtilGame.getlocalstring( _Name);
	}
	public void set_CurPlay(int _CurPlay) {
		this._CurPlay = _CurPlay;
	}
	public void set_CurTable(int _CurTable) {
		this._CurTable = _CurTable;
	}
	public void set_Id(int _Id) {
		this._Id = _Id;
	}
	public void set_MaxPlay(int _MaxPlay) {
		this._MaxPlay = _MaxPlay;
	}
	public void set_MaxTable(int _MaxTable) {
		this._MaxTable = _MaxTable;
	}
	public void set_Name(String _Name) {
		this._Name = _Name;
	}
	
	@Override
	public String toString(){
		return "Table:id="+_Id+",name="+_Name+",MaxTable="+_MaxTable+",CurPlay="+_CurPlay+",_MaxPlay="+_MaxPlay+",_CurTable="+_CurTable;
	}
}
