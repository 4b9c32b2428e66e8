/*
 * Holds one draw record: ev, het and huzasDatum, then five Db/Ft string pairs (hat, ot_1, ot,
 * negy, harom), then seven ints nyero1 to nyero7. The constructor copies every argument into its
 * field. Each field has a getter and a setter that read or write it with no conversion or checks.
 * The fields are also public, so direct access and the accessors reach the same storage.
 */
package com.evdevo.lotto.radar;

public class DataHatos {

    public int ev;
    public int het;
    public String huzasDatum;

    /**
     * Both parts of each pair are Strings, so any formatting stays exactly as supplied; nothing in
     * this class parses them.
     */
    public String hatTalDb;
    public String hatTalFt;

    public String ot_1TalDb;
    public String ot_1TalFt;

    public String otTalDb;
    public String otTalFt;

    public String negyTalDb;
    public String negyTalFt;

    public String haromTalDb;
    public String haromTalFt;

    public int nyero1;
    public int nyero2;
    public int nyero3;
    public int nyero4;
    public int nyero5;
    public int nyero6;
    public int nyero7;


    /**
     * 20 parameters: the three header values, the ten pair strings, then the seven ints. Their
     * order matches the field declaration order, and each is assigned to the same-named field.
     */
    public DataHatos(int ev, int het, String huzasDatum,
                     String hatTalDb, String hatTalFt,
                     String ot_1TalDb, String ot_1TalFt,
                     String otTalDb, String otTalFt,
                     String negyTalDb, String negyTalFt,
                     String haromTalDb, String haromTalFt,
                     int nyero1, int nyero2, int nyero3, int nyero4, int nyero5, int nyero6, int nyero7) {
        this.ev = ev;
        this.het = het;
        this.huzasDatum = huzasDatum;
        this.hatTalDb = hatTalDb;
        this.hatTalFt = hatTalFt;
        this.ot_1TalDb = ot_1TalDb;
        this.ot_1TalFt = ot_1TalFt;
        this.otTalDb = otTalDb;
        this.otTalFt = otTalFt;
        this.negyTalDb = negyTalDb;
        this.negyTalFt = negyTalFt;
        this.haromTalDb = haromTalDb;
        this.haromTalFt = haromTalFt;
        this.nyero1 = nyero1;
        this.nyero2 = nyero2;
        this.nyero3 = nyero3;
        this.nyero4 = nyero4;
        this.nyero5 = nyero5;
        this.nyero6 = nyero6;
        this.nyero7 = nyero7;
    }

    /**
     * Each getter and setter below is a one-line read or write of the same-named field.
     */
    public int getEv() {
        return ev;
    }

    /**
     * Setters accept any value, including null for the String fields, and a set changes nothing
     * but that one field.
     */
    public void setEv(int ev) {
        this.ev = ev;
    }

    public int getHet() {
        return het;
    }

    public void setHet(int het) {
        this.het = het;
    }

    public String getHuzasDatum() {
        return huzasDatum;
    }

    public void setHuzasDatum(String huzasDatum) {
        this.huzasDatum = huzasDatum;
    }

    public String getHatTalDb() {
        return hatTalDb;
    }

    public void setHatTalDb(String hatTalDb) {
        this.hatTalDb = hatTalDb;
    }

    public String getHatTalFt() {
        return hatTalFt;
    }

    public void setHatTalFt(String hatTalFt) {
        this.hatTalFt = hatTalFt;
    }

    public String getOt_1TalDb() {
        return ot_1TalDb;
    }

    public void setOt_1TalDb(String ot_1TalDb) {
        this.ot_1TalDb = ot_1TalDb;
    }

    public String getOt_1TalFt() {
        return ot_1TalFt;
    }

    public void setOt_1TalFt(String ot_1TalFt) {
        this.ot_1TalFt = ot_1TalFt;
    }

    public String getOtTalDb() {
        return otTalDb;
    }

    public void setOtTalDb(String otTalDb) {
        this.otTalDb = otTalDb;
    }

    public String getOtTalFt() {
        return otTalFt;
    }

    public void setOtTalFt(String otTalFt) {
        this.otTalFt = otTalFt;
    }

    public String getNegyTalDb() {
        return negyTalDb;
    }

    public void setNegyTalDb(String negyTalDb) {
        this.negyTalDb = negyTalDb;
    }

    public String getNegyTalFt() {
        return negyTalFt;
    }

    public void setNegyTalFt(String negyTalFt) {
        this.negyTalFt = negyTalFt;
    }

    public String getHaromTalDb() {
        return haromTalDb;
    }

    public void setHaromTalDb(String haromTalDb) {
        this.haromTalDb = haromTalDb;
    }

    public String getHaromTalFt() {
        return haromTalFt;
    }

    public void setHaromTalFt(String haromTalFt) {
        this.haromTalFt = haromTalFt;
    }

    /**
     * nyero1 through nyero7 follow the same pattern, and each pair of accessors touches only its
     * own int.
     */
    public int getNyero1() {
        return nyero1;
    }

    public void setNyero1(int nyero1) {
        this.nyero1 = nyero1;
    }

    public int getNyero2() {
        return nyero2;
    }

    public void setNyero2(int nyero2) {
        this.nyero2 = nyero2;
    }

    public int getNyero3() {
        return nyero3;
    }

    public void setNyero3(int nyero3) {
        this.nyero3 = nyero3;
    }

    public int getNyero4() {
        return nyero4;
    }

    public void setNyero4(int nyero4) {
        this.nyero4 = nyero4;
    }

    public int getNyero5() {
        return nyero5;
    }

    public void setNyero5(int nyero5) {
        this.nyero5 = nyero5;
    }

    public int getNyero6() {
        return nyero6;
    }

    public void setNyero6(int nyero6) {
        this.nyero6 = nyero6;
    }

    public int getNyero7() {
        return nyero7;
    }

    /**
     * This is the last accessor; together they give each of the 20 fields exactly one getter and
     * one setter.
     */
    public void setNyero7(int nyero7) {
        this.nyero7 = nyero7;
    }
}
