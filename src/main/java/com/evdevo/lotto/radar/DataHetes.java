/*
 * Carries one skandináv draw from a parser to DBAdapter_SzerencseMoncsi.insertHetesData, which
 * stores the four prize pairs as db7/ft7 through db4/ft4 and the fourteen numbers as szam1–14.
 */
package com.evdevo.lotto.radar;

/**
 * One skandináv draw record: year, week and date, four groups of a ...Db and a ...Ft string, the
 * seven numbers of the machine draw (nyeroA1–A7) and the seven of the hand draw (nyeroB1–B7).
 */
public class DataHetes {

    public int ev;
    public int het;
    public String huzasDatum;

    /**
     * A ticket that reaches no prize level from 7 down to 4 gets no row, because only these four
     * ft columns exist.
     */
    public String hetTalDb;
    public String hetTalFt;

    public String hatTalDb;
    public String hatTalFt;

    public String otTalDb;
    public String otTalFt;

    public String negyTalDb;
    public String negyTalFt;

    /**
     * Stored as szam1–7 and checked against the ticket from offset 0.
     */
    public int nyeroA1;
    public int nyeroA2;
    public int nyeroA3;
    public int nyeroA4;
    public int nyeroA5;
    public int nyeroA6;
    public int nyeroA7;
    /**
     * Stored as szam8–14 and checked separately from offset 7, so one draw can yield two winning
     * rows.
     */
    public int nyeroB1;
    public int nyeroB2;
    public int nyeroB3;
    public int nyeroB4;
    public int nyeroB5;
    public int nyeroB6;
    public int nyeroB7;

    /**
     * The parameter order matches the field declarations: het, hat, ot, negy, then the machine and
     * the hand draw.
     */
    public DataHetes(int ev, int het, String huzasDatum,
                     String hetTalDb, String hetTalFt,
                     String hatTalDb, String hatTalFt,
                     String otTalDb, String otTalFt,
                     String negyTalDb, String negyTalFt,
                     int nyeroA1, int nyeroA2, int nyeroA3, int nyeroA4, int nyeroA5, int nyeroA6, int nyeroA7,
                     int nyeroB1, int nyeroB2, int nyeroB3, int nyeroB4, int nyeroB5, int nyeroB6, int nyeroB7) {
        this.ev = ev;
        this.het = het;
        this.huzasDatum = huzasDatum;
        this.hetTalDb = hetTalDb;
        this.hetTalFt = hetTalFt;
        this.hatTalDb = hatTalDb;
        this.hatTalFt = hatTalFt;
        this.otTalDb = otTalDb;
        this.otTalFt = otTalFt;
        this.negyTalDb = negyTalDb;
        this.negyTalFt = negyTalFt;
        this.nyeroA1 = nyeroA1;
        this.nyeroA2 = nyeroA2;
        this.nyeroA3 = nyeroA3;
        this.nyeroA4 = nyeroA4;
        this.nyeroA5 = nyeroA5;
        this.nyeroA6 = nyeroA6;
        this.nyeroA7 = nyeroA7;
        this.nyeroB1 = nyeroB1;
        this.nyeroB2 = nyeroB2;
        this.nyeroB3 = nyeroB3;
        this.nyeroB4 = nyeroB4;
        this.nyeroB5 = nyeroB5;
        this.nyeroB6 = nyeroB6;
        this.nyeroB7 = nyeroB7;
    }
}
