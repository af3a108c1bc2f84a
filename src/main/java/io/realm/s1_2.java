/*
 * Declares an interface of abstract accessors that an implementing class in io.realm must define.
 * The methods with no parameters return a String, a boxed or primitive number or Boolean, a
 * RealmList, or a z8 type. The void methods each take one value of such a type. The interface
 * holds no state and sets no order of calls, so any such rule lies with the implementing class.
 */
package io.realm;

/**
 * Every method here is abstract, so a class that implements this interface and is not itself
 * abstract must define all of them. The public abstract modifiers add nothing, since interface
 * methods are both by default.
 */
public interface s1_2 {

    public abstract void A4(Boolean value);
    public abstract void B5(Boolean value);
    /**
     * C7 takes a primitive boolean, so null cannot be passed to it. The Boolean parameters of
     * methods such as A4 and B5 can carry null as well as true and false.
     */
    public abstract void C7(boolean value);
    public abstract void D6(Boolean value);
    /**
     * The parameter is a RealmList of z8.z0_2 elements, the same element type that Z9 returns.
     */
    public abstract void Da(RealmList<z8.z0_2> value);
    public abstract void E1(Boolean value);
    public abstract String E6();
    public abstract void F6(String value);
    public abstract String F8();
    public abstract void F9(Boolean value);
    public abstract void G3(Boolean value);
    public abstract void G4(Boolean value);
    public abstract Boolean G5();
    public abstract boolean G7();
    /**
     * Gb takes a primitive long and H3 takes a boxed Long, so only H3 can be given null.
     */
    public abstract void Gb(long value);
    public abstract void H3(Long value);
    public abstract Boolean H4();
    public abstract String I3();
    public abstract void J3(Boolean value);
    public abstract Boolean K3();
    public abstract Boolean K5();
    public abstract void L4(RealmList<z8.x0_2> value);
    public abstract void L6(String value);
    public abstract void L8(Integer value);
    public abstract Integer M7();
    public abstract void M8(Boolean value);
    public abstract void N3(String value);
    public abstract Boolean N4();
    public abstract Boolean N5();
    public abstract void O1(String value);
    public abstract Boolean O9();
    public abstract void Oa(Boolean value);
    public abstract String Q5();
    public abstract void R6(Boolean value);
    public abstract String Ra();
    public abstract Boolean S4();
    public abstract String S8();
    public abstract z8.x1_2 T4();
    public abstract void V5(z8.k_2 value);
    public abstract Boolean Va();
    public abstract void X5(String value);
    public abstract String X6();
    public abstract Boolean Y1();
    public abstract z8.v0_2 Y3();
    public abstract void Ya(Boolean value);
    public abstract Boolean Z2();
    public abstract void Z3(String value);
    public abstract RealmList<z8.z0_2> Z9();
    public abstract void b3(Boolean value);
    public abstract void b4(Integer value);
    public abstract Boolean b6();
    public abstract z8.f0_2 c2();
    public abstract Boolean c6();
    public abstract void c7(String value);
    public abstract void d8(String value);
    public abstract void d9(z8.x1_2 value);
    public abstract void g4(Boolean value);
    public abstract void h1(z8.i0_2 value);
    public abstract void i1(String value);
    public abstract Integer j5();
    public abstract Boolean jb();
    public abstract Long k1();
    public abstract z8.k_2 k6();
    public abstract Boolean k7();
    public abstract Boolean l3();
    public abstract RealmList<z8.x0_2> l8();
    public abstract String l9();
    public abstract Boolean la();
    public abstract void m4(Boolean value);
    public abstract String m8();
    public abstract void nb(Boolean value);
    public abstract z8.i0_2 o7();
    public abstract void p5(Boolean value);
    public abstract Boolean p7();
    public abstract Integer p9();
    public abstract void pa(RealmList<z8.b_2> value);
    public abstract String q();
    public abstract void q6(String value);
    public abstract void r(String value);
    public abstract void r2(String value);
    public abstract String t7();
    public abstract Boolean t8();
    public abstract void t9(Integer value);
    public abstract void u3(String value);
    public abstract String u7();
    public abstract void u8(Boolean value);
    public abstract void w3(z8.f0_2 value);
    public abstract RealmList<z8.b_2> w8();
    /**
     * xb returns a primitive long, so it cannot return null, unlike k1, which returns Long.
     */
    public abstract long xb();
    public abstract String y6();
    public abstract void y9(Boolean value);
    public abstract void z1(z8.v0_2 value);
}
