/*
 * Holds one draw record: ev, het and huzasDatum, then twelve groups of three strings named by a
 * _X_Y prefix, then seven ints split into an A group of five and a B group of two. Values are
 * stored exactly as passed, with no parsing or checks, and every field is public and mutable. The
 * first constructor takes every string. The second omits each group's DB string and stores "-1"
 * there instead.
 */
package com.evdevo.lotto.radar;

public class DataEuro {

    public int ev;
    public int het;
    public String huzasDatum;
    /**
     * For the _5_2 and _5_1 groups the third string is an EUR field; every other group uses an FT
     * field in that place.
     */
    public String _5_2TALDB;
    public String _5_2TALDBHUN;
    public String _5_2TALEUR;
    public String _5_1TALDB;
    public String _5_1TALDBHUN;
    public String _5_1TALEUR;
    public String _5_0TALDB;
    public String _5_0TALDBHUN;
    public String _5_0TALFT;
    public String _4_2TALDB;
    public String _4_2TALDBHUN;
    public String _4_2TALFT;
    public String _4_1TALDB;
    public String _4_1TALDBHUN;
    public String _4_1TALFT;
    public String _4_0TALDB;
    public String _4_0TALDBHUN;
    public String _4_0TALFT;
    /**
     * Declaration order here runs _3_2, _2_2, _3_1, while both constructors take _3_1 before _2_2.
     */
    public String _3_2TALDB;
    public String _3_2TALDBHUN;
    public String _3_2TALFT;
    public String _2_2TALDB;
    public String _2_2TALDBHUN;
    public String _2_2TALFT;
    public String _3_1TALDB;
    public String _3_1TALDBHUN;
    public String _3_1TALFT;
    public String _3_0TALDB;
    public String _3_0TALDBHUN;
    public String _3_0TALFT;
    public String _1_2TALDB;
    public String _1_2TALDBHUN;
    public String _1_2TALFT;
    public String _2_1TALDB;
    public String _2_1TALDBHUN;
    public String _2_1TALFT;

    /**
     * Before assignment these ints would be 0, but both constructors set all seven.
     */
    public int nyeroA1;
    public int nyeroA2;
    public int nyeroA3;
    public int nyeroA4;
    public int nyeroA5;
    public int nyeroB1;
    public int nyeroB2;

    /**
     * Full constructor with 46 parameters (3 header values, 36 group strings, 7 ints), each
     * assigned to the same-named field. Callers must follow the parameter order, not the field
     * order. Because all 36 group values are Strings, a swapped pair still compiles and lands in
     * the wrong group.
     */
    public DataEuro(int ev, int het, String huzasDatum,
                    String _5_2TALDB, String _5_2TALDBHUN, String _5_2TALEUR,
                    String _5_1TALDB, String _5_1TALDBHUN, String _5_1TALEUR,
                    String _5_0TALDB, String _5_0TALDBHUN, String _5_0TALFT,
                    String _4_2TALDB, String _4_2TALDBHUN, String _4_2TALFT,
                    String _4_1TALDB, String _4_1TALDBHUN, String _4_1TALFT,
                    String _4_0TALDB, String _4_0TALDBHUN, String _4_0TALFT,
                    String _3_2TALDB, String _3_2TALDBHUN, String _3_2TALFT,
                    String _3_1TALDB, String _3_1TALDBHUN, String _3_1TALFT,
                    String _2_2TALDB, String _2_2TALDBHUN, String _2_2TALFT,
                    String _3_0TALDB, String _3_0TALDBHUN, String _3_0TALFT,
                    String _1_2TALDB, String _1_2TALDBHUN, String _1_2TALFT,
                    String _2_1TALDB, String _2_1TALDBHUN, String _2_1TALFT,
                    int nyeroA1, int nyeroA2, int nyeroA3, int nyeroA4, int nyeroA5,
                    int nyeroB1, int nyeroB2) {
        this.ev = ev;
        this.het = het;
        this.huzasDatum = huzasDatum;
        this._5_2TALDB = _5_2TALDB;
        this._5_2TALDBHUN = _5_2TALDBHUN;
        this._5_2TALEUR = _5_2TALEUR;
        this._5_1TALDB = _5_1TALDB;
        this._5_1TALDBHUN = _5_1TALDBHUN;
        this._5_1TALEUR = _5_1TALEUR;
        this._5_0TALDB = _5_0TALDB;
        this._5_0TALDBHUN = _5_0TALDBHUN;
        this._5_0TALFT = _5_0TALFT;
        this._4_2TALDB = _4_2TALDB;
        this._4_2TALDBHUN = _4_2TALDBHUN;
        this._4_2TALFT = _4_2TALFT;
        this._4_1TALDB =  _4_1TALDB;
        this._4_1TALDBHUN =  _4_1TALDBHUN;
        this._4_1TALFT =  _4_1TALFT;
        this._4_0TALDB =  _4_0TALDB;
        this._4_0TALDBHUN =  _4_0TALDBHUN;
        this._4_0TALFT =  _4_0TALFT;
        this._3_2TALDB =  _3_2TALDB;
        this._3_2TALDBHUN =  _3_2TALDBHUN;
        this._3_2TALFT =  _3_2TALFT;
        this._2_2TALDB =  _2_2TALDB;
        this._2_2TALDBHUN =  _2_2TALDBHUN;
        this._2_2TALFT =  _2_2TALFT;
        this._3_1TALDB =  _3_1TALDB;
        this._3_1TALDBHUN =  _3_1TALDBHUN;
        this._3_1TALFT =  _3_1TALFT;
        this._3_0TALDB =  _3_0TALDB;
        this._3_0TALDBHUN =  _3_0TALDBHUN;
        this._3_0TALFT =  _3_0TALFT;
        this._1_2TALDB =  _1_2TALDB;
        this._1_2TALDBHUN =  _1_2TALDBHUN;
        this._1_2TALFT =  _1_2TALFT;
        this._2_1TALDB =  _2_1TALDB;
        this._2_1TALDBHUN =  _2_1TALDBHUN;
        this._2_1TALFT =  _2_1TALFT;

         this.nyeroA1 = nyeroA1;
         this.nyeroA2 = nyeroA2;
         this.nyeroA3 = nyeroA3;
         this.nyeroA4 = nyeroA4;
         this.nyeroA5 = nyeroA5;
         this.nyeroB1 = nyeroB1;
         this.nyeroB2 = nyeroB2;
    }

    /**
     * Shorter constructor with 34 parameters, taking only DBHUN and the amount string for each
     * group. Both constructors start with two ints and end with seven ints, so Java picks between
     * them by parameter count alone.
     */
    public DataEuro(int ev, int het, String huzasDatum,
                    String _5_2TALDBHUN, String _5_2TALEUR,
                    String _5_1TALDBHUN, String _5_1TALEUR,
                    String _5_0TALDBHUN, String _5_0TALFT,
                    String _4_2TALDBHUN, String _4_2TALFT,
                    String _4_1TALDBHUN, String _4_1TALFT,
                    String _4_0TALDBHUN, String _4_0TALFT,
                    String _3_2TALDBHUN, String _3_2TALFT,
                    String _3_1TALDBHUN, String _3_1TALFT,
                    String _2_2TALDBHUN, String _2_2TALFT,
                    String _3_0TALDBHUN, String _3_0TALFT,
                    String _1_2TALDBHUN, String _1_2TALFT,
                    String _2_1TALDBHUN, String _2_1TALFT,
                    int nyeroA1, int nyeroA2, int nyeroA3, int nyeroA4, int nyeroA5, int nyeroB1, int nyeroB2){
        this.ev = ev;
        this.het = het;
        this.huzasDatum = huzasDatum;

        // Each DB field gets the literal "-1" rather than null, so after this constructor none of
        // the twelve DB strings is null. A reader cannot tell this default from a "-1" passed to
        // the full constructor.
        this._5_2TALDB = "-1";
        this._5_2TALDBHUN = _5_2TALDBHUN;
        this._5_2TALEUR = _5_2TALEUR;

        this._5_1TALDB = "-1";
        this._5_1TALDBHUN = _5_1TALDBHUN;
        this._5_1TALEUR = _5_1TALEUR;

        this._5_0TALDB = "-1";
        this._5_0TALDBHUN = _5_0TALDBHUN;
        this._5_0TALFT = _5_0TALFT;

        this._4_2TALDB = "-1";
        this._4_2TALDBHUN = _4_2TALDBHUN;
        this._4_2TALFT = _4_2TALFT;

        this._4_1TALDB =  "-1";
        this._4_1TALDBHUN =  _4_1TALDBHUN;
        this._4_1TALFT =  _4_1TALFT;

        this._4_0TALDB =  "-1";
        this._4_0TALDBHUN =  _4_0TALDBHUN;
        this._4_0TALFT =  _4_0TALFT;

        this._3_2TALDB =  "-1";
        this._3_2TALDBHUN =  _3_2TALDBHUN;
        this._3_2TALFT =  _3_2TALFT;

        this._2_2TALDB =  "-1";
        this._2_2TALDBHUN =  _2_2TALDBHUN;
        this._2_2TALFT =  _2_2TALFT;

        this._3_1TALDB =  "-1";
        this._3_1TALDBHUN =  _3_1TALDBHUN;
        this._3_1TALFT =  _3_1TALFT;

        this._3_0TALDB =  "-1";
        this._3_0TALDBHUN =  _3_0TALDBHUN;
        this._3_0TALFT =  _3_0TALFT;

        this._1_2TALDB =  "-1";
        this._1_2TALDBHUN =  _1_2TALDBHUN;
        this._1_2TALFT =  _1_2TALFT;

        this._2_1TALDB =  "-1";
        this._2_1TALDBHUN =  _2_1TALDBHUN;
        this._2_1TALFT =  _2_1TALFT;

        // The seven ints are copied the same way in both constructors.
        this.nyeroA1 = nyeroA1;
        this.nyeroA2 = nyeroA2;
        this.nyeroA3 = nyeroA3;
        this.nyeroA4 = nyeroA4;
        this.nyeroA5 = nyeroA5;
        this.nyeroB1 = nyeroB1;
        this.nyeroB2 = nyeroB2;
    }
}
