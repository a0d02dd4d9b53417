/*
 * Plain value holder for one level tier: an id, a name, and a minimum and maximum mark, with
 * getters, setters and a one-line toString.
 */
package com.selnovel.logic;

public class LevelGame {

    private int _id;
    private String _name;
    private int _minMark;
    private int _maxMark;

    /**
     * The constructor's gold parameters go into the mark fields unchanged, with no check that the
     * minimum is at most the maximum.
     */
    public LevelGame(int id, String name, int minGoldForJoining, int maxGoldAfterWinning) {
        this._id = id;
        this._name = name;
        this._minMark = minGoldForJoining;
        this._maxMark = maxGoldAfterWinning;
    }

    public int get_id() {
        return _id;
    }

    public int get_maxMark() {
        return _maxMark;
    }

    public int get_minMark() {
        return _minMark;
    }

    public String get_name() {
        return _name;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public void set_maxMark(int _maxMark) {
        this._maxMark = _maxMark;
    }

    public void set_minMark(int _minMark) {
        this._minMark = _minMark;
    }

    public void set_name(String _name) {
        this._name = _name;
    }

    @Override
    public String toString() {
        // Example: id 3, name Pro and marks 100 and 500 give
        // Table:id=3,name=Pro,minMark=100,maxMark=500.
        return "Table:" + "id=" + this._id + "," + "name=" + this._name + "," + "minMark=" + this._minMark + "," + "maxMark=" + this._maxMark;
    }
}
