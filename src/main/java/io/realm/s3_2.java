/*
 * Declares an interface of abstract accessors that an implementing class must define. The methods
 * with no parameters return a String, Date, Boolean, Integer, primitive boolean, RealmList or
 * z8.u0_2. The void methods each take one value of these types. The interface holds no state and
 * sets no order of calls.
 */
package io.realm;

import java.util.Date;

/**
 * The java.util.Date import serves g and h, which return Date, and i and j, which each take one.
 * Date is a reference type, so null can pass through all four.
 */
public interface s3_2 {

    public abstract void A2(boolean value);
    public abstract void B3(String value);
    public abstract RealmList<z8.d2_2> B4();
    public abstract String B8();
    public abstract RealmList<z8.p0_2> D3();
    public abstract RealmList<z8.g1_2> D5();
    public abstract boolean D7();
    public abstract void F0(String value);
    public abstract boolean F7();
    public abstract void G1(String value);
    public abstract String I();
    public abstract void I7(RealmList<z8.g1_2> value);
    public abstract void Ia(String value);
    public abstract void J8(RealmList<z8.d2_2> value);
    public abstract Boolean Ja();
    public abstract String Jb();
    public abstract void K(String value);
    public abstract void L(String value);
    public abstract String M();
    public abstract String M2();
    public abstract void N(RealmList<z8.c2_2> value);
    public abstract void N0(String value);
    public abstract void N9(String value);
    /**
     * O takes a RealmList of String rather than of a z8 type, as does da. R and R2 return that
     * same list type.
     */
    public abstract void O(RealmList<String> value);
    public abstract void O5(RealmList<z8.g1_2> value);
    public abstract String P5();
    public abstract boolean P9();
    public abstract RealmList<String> R();
    public abstract RealmList<String> R2();
    /**
     * T cannot receive null, and neither can A2, g2 or pb, since all four take a primitive
     * boolean. X9, k and p8 take a boxed Boolean, which can be null.
     */
    public abstract void T(boolean value);
    public abstract void T9(RealmList<z8.p0_2> value);
    public abstract void U0(RealmList<z8.i1_2> value);
    public abstract void V0(RealmList<z8.n0_2> value);
    public abstract String V9();
    public abstract boolean W();
    public abstract RealmList<z8.c2_2> X();
    public abstract void X9(Boolean value);
    public abstract void Y5(String value);
    public abstract String Zb();
    public abstract String a();
    public abstract void b(String value);
    public abstract String b0();
    public abstract void c9(String value);
    public abstract void d2(String value);
    public abstract void da(RealmList<String> value);
    public abstract void e(String value);
    public abstract void e2(String value);
    public abstract String f();
    public abstract Date g();
    public abstract void g2(boolean value);
    public abstract Date h();
    public abstract void h0(RealmList<z8.c2_2> value);
    public abstract void h4(String value);
    public abstract void i(Date value);
    public abstract String i0();
    public abstract void j(Date value);
    public abstract void j4(String value);
    public abstract void k(Boolean value);
    public abstract Boolean l();
    public abstract z8.u0_2 l0();
    public abstract String l1();
    public abstract String l4();
    public abstract String m();
    public abstract RealmList<z8.n0_2> m0();
    public abstract void m3(String value);
    public abstract String m7();
    public abstract Boolean m9();
    public abstract String n4();
    /**
     * ob returns Integer and sb takes one, so null is a possible value in both directions.
     */
    public abstract Integer ob();
    public abstract void p(String value);
    public abstract String p0();
    public abstract void p1(String value);
    public abstract void p8(Boolean value);
    public abstract void pb(boolean value);
    public abstract RealmList<z8.c2_2> q0();
    public abstract void r3(String value);
    public abstract String s();
    public abstract void sb(Integer value);
    public abstract void t(String value);
    public abstract RealmList<z8.i1_2> u0();
    public abstract String u9();
    public abstract void v0(z8.u0_2 value);
    public abstract String v2();
    public abstract RealmList<z8.g1_2> v9();
    public abstract String w0();
    public abstract void z7(String value);
}
