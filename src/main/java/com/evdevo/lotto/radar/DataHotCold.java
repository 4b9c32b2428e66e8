/*
 * Holds one row of the hot/cold list that MainActivity.hotColdFrissit fills: a shared rank plus
 * the number and its " db" count text for the last ten draws and for all draws.
 */
package com.evdevo.lotto.radar;

/**
 * One hot/cold list row: a number's rank, the number and its count among the last draws, and the
 * same among all stored draws. An allSorsz of 0 marks the heading row.
 */
public class DataHotCold {

    public int lastSorsz;
    public String lastNum;
    public String lastDb;
    public int allSorsz;
    public String allNum;
    public String allDb;

    public DataHotCold(int lastSorsz, String lastNum, String lastDb, int allSorsz, String allNum, String allDb) {
        this.lastSorsz = lastSorsz;
        this.lastNum = lastNum;
        this.lastDb = lastDb;
        this.allSorsz = allSorsz;
        this.allNum = allNum;
        this.allDb = allDb;
    }
}
