/*
 * Carries one Joker draw to DBAdapter_SzerencseMoncsi.insertJokerData, which stores the five prize
 * pairs as db6/ft6 through db2/ft2 and the digits as szam1–6.
 */
package com.evdevo.lotto.radar;

/**
 * One Joker draw record: year, week and date, five groups of a ...Db and a ...Ft string, and the
 * six drawn digits in their order.
 */
public class DataJoker {

    public int ev;
    public int het;
    public String huzasDatum;

    /**
     * The levels run from six equal digits down to two; one or zero equal digits has no ft column,
     * so such a ticket gets no row.
     */
    public String hatTalDb;
    public String hatTalFt;

    public String otTalDb;
    public String otTalFt;

    public String negyTalDb;
    public String negyTalFt;

    public String haromTalDb;
    public String haromTalFt;

    public String kettoTalDb;
    public String kettoTalFt;

    /**
     * Kept in draw order, because the hit check compares a ticket's digits with these from nyero6
     * backwards and stops at the first difference.
     */
    public int nyero1;
    public int nyero2;
    public int nyero3;
    public int nyero4;
    public int nyero5;
    public int nyero6;

    /**
     * The parameter order matches the field declarations: hat, ot, negy, harom, ketto.
     */
    public DataJoker(int ev, int het, String huzasDatum,
                     String hatTalDb, String hatTalFt,
                     String otTalDb, String otTalFt,
                     String negyTalDb, String negyTalFt,
                     String haromTalDb, String haromTalFt,
                     String kettoTalDb, String kettoTalFt,
                     int nyero1, int nyero2, int nyero3, int nyero4, int nyero5, int nyero6) {
        this.ev = ev;
        this.het = het;
        this.huzasDatum = huzasDatum;
        this.hatTalDb = hatTalDb;
        this.hatTalFt = hatTalFt;
        this.otTalDb = otTalDb;
        this.otTalFt = otTalFt;
        this.negyTalDb = negyTalDb;
        this.negyTalFt = negyTalFt;
        this.haromTalDb = haromTalDb;
        this.haromTalFt = haromTalFt;
        this.kettoTalDb = kettoTalDb;
        this.kettoTalFt = kettoTalFt;
        this.nyero1 = nyero1;
        this.nyero2 = nyero2;
        this.nyero3 = nyero3;
        this.nyero4 = nyero4;
        this.nyero5 = nyero5;
        this.nyero6 = nyero6;
    }
}
