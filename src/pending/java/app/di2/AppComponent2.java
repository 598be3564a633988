/*
 * Assembles the app-level component from a core AppComponent and a FeatureModule, both fixed at
 * construction. Its one method, a, nests two S4.l objects: an inner one over the two modules and
 * an outer one over an Ll.b_2 object and that inner one. The Ll.b_2 object is built from a
 * 164-entry builder filled on the spot. Each call to a rebuilds the builder and all three objects,
 * and nothing is cached in fields.
 */
package app.di2;

import app.coroutine.v_2;

import xi.t_2;

/**
 * Kl.a_2 in this list is also implemented by FeatureModule, and v_2 is the one imported from
 * app.coroutine.
 */
public final class AppComponent2 implements k9.b_2, o9.b_2, o9.c_2, s9.b_2, x9.a_2, x9.c_2, F9.g_2, Q9.a_2, X9.a_2, ea.a_2, ya.a_2, Da.a_2, Ja.j_2, Ta.a_2, Ta.b_2, Ta.d_2, Ta.e_2, ib.a_2, mb.a_2, vb.g_2, wb.f_2, xb.p_2, zb.d_2, zb.e_2, Tb.c_2, Ub.h_2, dc.a_2, fc.a_2, fc.b_2, com.fenmetix.crypto.home.old_home.filters.add_new.o_2, v_2, gd.c_2, qd.c_2, Ad.b_2, Cd.d_2, Id.a_2, Ld.d_2, Vd.i_2, Wd.a_2, Xd.a_2, de.i_2, fe.b_2, he.a_2, oe.a_2, xe.d_2, Ae.e_2, Ee.a_2, af.f_2, bf.b_2, cf.f_2, pf.a_2, pf.b_2, pf.c_2, pf.d_2, pf.e_2, pf.f_2, Hf.a_2, Vf.b_2, Vf.c_2, Hl.a_2, Il.g_2, Il.i_2, Kl.a_2 {

    /**
     * Final and set only by the constructor; a passes it, with featureModule, into the inner S4.l
     * on every call.
     */
    public final AppComponent coreModule;
    /**
     * Supplied by the caller rather than built here, so the caller decides whether this
     * FeatureModule was made from the same coreModule.
     */
    public final FeatureModule featureModule;

    /**
     * Stores both references as given, without null checks.
     */
    public AppComponent2(AppComponent coreModule, FeatureModule featureModule) {
        this.coreModule = coreModule;
        this.featureModule = featureModule;
    }

    /**
     * Refers to this same object; it is assigned by a field initializer, so it is already set when
     * the constructor body runs, even though it is declared below the constructor.
     */
    public final AppComponent2 self = this;

    // Every listed class-name key maps to true; the map and both modules go into the returned factory.
    public final S4.l a() {
        // Receives the same 164 used as the builder capacity below, with the label "expectedSize";
        // the M calls that follow, from K9.g through kb.Z, also number 164, so adding or removing
        // an entry means changing both 164 arguments to keep them equal to the count.
        t_2.d(164, "expectedSize");
        // Created fresh on every call to a, so entries never carry over between calls.
        A3.b_2 builder = new A3.b_2(164);

        // Boolean.valueOf(true) returns the shared Boolean.TRUE object instead of allocating one,
        // so all 164 values are that same object.
        builder.M("K9.g", Boolean.valueOf(true));
        builder.M("gb.f", Boolean.valueOf(true));
        builder.M("ib.j", Boolean.valueOf(true));
        builder.M("te.f", Boolean.valueOf(true));
        builder.M("fe.d", Boolean.valueOf(true));
        // Unlike most keys, which have only two dotted parts, this one is a long fully qualified
        // name; it is passed exactly as written.
        builder.M("com.fenmetix.crypto.home.old_home.filters.add_new.f", Boolean.valueOf(true));
        builder.M("Xd.j", Boolean.valueOf(true));
        builder.M("wb.l", Boolean.valueOf(true));
        builder.M("yb.e", Boolean.valueOf(true));
        builder.M("Yd.k", Boolean.valueOf(true));
        builder.M("mc.f", Boolean.valueOf(true));
        builder.M("h9.b", Boolean.valueOf(true));
        builder.M("mc.l", Boolean.valueOf(true));
        builder.M("be.u", Boolean.valueOf(true));
        builder.M("Lb.e", Boolean.valueOf(true));
        builder.M("Wa.u", Boolean.valueOf(true));
        builder.M("Ne.j", Boolean.valueOf(true));
        builder.M("Aa.o", Boolean.valueOf(true));
        builder.M("hf.c", Boolean.valueOf(true));
        builder.M("na.d", Boolean.valueOf(true));
        builder.M("na.h", Boolean.valueOf(true));
        builder.M("oe.h", Boolean.valueOf(true));
        builder.M("Tb.o", Boolean.valueOf(true));
        builder.M("Ub.f", Boolean.valueOf(true));
        builder.M("ta.a", Boolean.valueOf(true));
        builder.M("Lb.h", Boolean.valueOf(true));
        builder.M("ya.p", Boolean.valueOf(true));
        builder.M("Ia.l", Boolean.valueOf(true));
        builder.M("za.d", Boolean.valueOf(true));
        builder.M("Gc.b", Boolean.valueOf(true));
        builder.M("n9.f", Boolean.valueOf(true));
        builder.M("Aa.m0", Boolean.valueOf(true));
        builder.M("Pa.h", Boolean.valueOf(true));
        builder.M("Qa.h", Boolean.valueOf(true));
        // k9.g and the earlier K9.g differ only in letter case, so as Java strings they are
        // unequal.
        builder.M("k9.g", Boolean.valueOf(true));
        builder.M("ae.b", Boolean.valueOf(true));
        builder.M("xe.j", Boolean.valueOf(true));
        builder.M("Fb.g", Boolean.valueOf(true));
        builder.M("Fb.n", Boolean.valueOf(true));
        builder.M("ce.e", Boolean.valueOf(true));
        builder.M("Gb.d", Boolean.valueOf(true));
        builder.M("Lb.i", Boolean.valueOf(true));
        builder.M("kb.c", Boolean.valueOf(true));
        builder.M("Le.c", Boolean.valueOf(true));
        builder.M("kb.h", Boolean.valueOf(true));
        builder.M("kb.H", Boolean.valueOf(true));
        builder.M("kb.I", Boolean.valueOf(true));
        builder.M("Le.f", Boolean.valueOf(true));
        builder.M("kb.K", Boolean.valueOf(true));
        builder.M("tb.c", Boolean.valueOf(true));
        builder.M("tb.g", Boolean.valueOf(true));
        builder.M("tb.j", Boolean.valueOf(true));
        builder.M("Ya.j", Boolean.valueOf(true));
        builder.M("Pe.k", Boolean.valueOf(true));
        builder.M("Vb.m", Boolean.valueOf(true));
        builder.M("Oe.e", Boolean.valueOf(true));
        builder.M("Ue.c", Boolean.valueOf(true));
        builder.M("Ve.d", Boolean.valueOf(true));
        builder.M("We.h", Boolean.valueOf(true));
        builder.M("Me.e", Boolean.valueOf(true));
        builder.M("Yb.g", Boolean.valueOf(true));
        builder.M("Ze.c", Boolean.valueOf(true));
        builder.M("Da.h", Boolean.valueOf(true));
        builder.M("eg.d", Boolean.valueOf(true));
        builder.M("ec.g", Boolean.valueOf(true));
        builder.M("hf.e", Boolean.valueOf(true));
        builder.M("eg.e", Boolean.valueOf(true));
        builder.M("xb.o", Boolean.valueOf(true));
        builder.M("Lc.a", Boolean.valueOf(true));
        builder.M("Mc.a", Boolean.valueOf(true));
        builder.M("Kc.d", Boolean.valueOf(true));
        builder.M("Rc.e", Boolean.valueOf(true));
        builder.M("tc.m", Boolean.valueOf(true));
        builder.M("Pc.i", Boolean.valueOf(true));
        builder.M("Ja.i", Boolean.valueOf(true));
        builder.M("hf.j", Boolean.valueOf(true));
        builder.M("hf.k", Boolean.valueOf(true));
        builder.M("hf.l", Boolean.valueOf(true));
        builder.M("hf.n", Boolean.valueOf(true));
        builder.M("de.c", Boolean.valueOf(true));
        builder.M("af.l", Boolean.valueOf(true));
        builder.M("bd.u", Boolean.valueOf(true));
        builder.M("Zb.j", Boolean.valueOf(true));
        builder.M("jd.f", Boolean.valueOf(true));
        builder.M("kd.g", Boolean.valueOf(true));
        builder.M("ld.e", Boolean.valueOf(true));
        builder.M("qd.e", Boolean.valueOf(true));
        builder.M("rd.i", Boolean.valueOf(true));
        builder.M("gd.d", Boolean.valueOf(true));
        builder.M("Q9.f", Boolean.valueOf(true));
        builder.M("vb.o", Boolean.valueOf(true));
        builder.M("s9.g", Boolean.valueOf(true));
        builder.M("La.l", Boolean.valueOf(true));
        builder.M("Pb.k", Boolean.valueOf(true));
        builder.M("hf.o", Boolean.valueOf(true));
        builder.M("te.o", Boolean.valueOf(true));
        builder.M("he.e", Boolean.valueOf(true));
        builder.M("Hd.a", Boolean.valueOf(true));
        builder.M("Hd.c", Boolean.valueOf(true));
        builder.M("Hd.e", Boolean.valueOf(true));
        builder.M("Hd.h", Boolean.valueOf(true));
        builder.M("Hd.k", Boolean.valueOf(true));
        builder.M("Hd.l", Boolean.valueOf(true));
        builder.M("Hd.m", Boolean.valueOf(true));
        builder.M("Hd.q", Boolean.valueOf(true));
        builder.M("Hd.v", Boolean.valueOf(true));
        builder.M("Vd.l", Boolean.valueOf(true));
        builder.M("Ac.a", Boolean.valueOf(true));
        builder.M("na.i", Boolean.valueOf(true));
        builder.M("Ac.b", Boolean.valueOf(true));
        builder.M("nc.E", Boolean.valueOf(true));
        builder.M("Hd.y", Boolean.valueOf(true));
        builder.M("Nb.i", Boolean.valueOf(true));
        builder.M("Id.i", Boolean.valueOf(true));
        builder.M("ue.f", Boolean.valueOf(true));
        builder.M("Td.e", Boolean.valueOf(true));
        builder.M("Td.j", Boolean.valueOf(true));
        builder.M("mc.p", Boolean.valueOf(true));
        builder.M("mc.x", Boolean.valueOf(true));
        builder.M("ve.k", Boolean.valueOf(true));
        builder.M("hf.u", Boolean.valueOf(true));
        builder.M("hf.v", Boolean.valueOf(true));
        builder.M("hf.B", Boolean.valueOf(true));
        builder.M("Gf.e", Boolean.valueOf(true));
        builder.M("oa.b", Boolean.valueOf(true));
        builder.M("Gf.n", Boolean.valueOf(true));
        builder.M("Gf.q", Boolean.valueOf(true));
        builder.M("Gf.t", Boolean.valueOf(true));
        builder.M("Gf.w", Boolean.valueOf(true));
        builder.M("Gf.F", Boolean.valueOf(true));
        builder.M("Gf.G", Boolean.valueOf(true));
        builder.M("Gf.c0", Boolean.valueOf(true));
        builder.M("Gf.o0", Boolean.valueOf(true));
        builder.M("Gf.I0", Boolean.valueOf(true));
        builder.M("w9.l", Boolean.valueOf(true));
        builder.M("Gf.M0", Boolean.valueOf(true));
        builder.M("Gf.P0", Boolean.valueOf(true));
        builder.M("bc.h", Boolean.valueOf(true));
        builder.M("Le.k", Boolean.valueOf(true));
        builder.M("Hf.j", Boolean.valueOf(true));
        builder.M("de.j", Boolean.valueOf(true));
        builder.M("Sf.c", Boolean.valueOf(true));
        builder.M("eg.g", Boolean.valueOf(true));
        builder.M("eg.j", Boolean.valueOf(true));
        builder.M("dc.k", Boolean.valueOf(true));
        builder.M("eg.n", Boolean.valueOf(true));
        builder.M("Gf.U0", Boolean.valueOf(true));
        builder.M("hf.C", Boolean.valueOf(true));
        builder.M("kb.W", Boolean.valueOf(true));
        builder.M("mc.C", Boolean.valueOf(true));
        builder.M("ye.h", Boolean.valueOf(true));
        builder.M("Gf.a1", Boolean.valueOf(true));
        builder.M("bf.j", Boolean.valueOf(true));
        builder.M("ba.a", Boolean.valueOf(true));
        builder.M("ba.e", Boolean.valueOf(true));
        builder.M("eg.t", Boolean.valueOf(true));
        builder.M("hf.D", Boolean.valueOf(true));
        builder.M("kb.Y", Boolean.valueOf(true));
        builder.M("Ae.f", Boolean.valueOf(true));
        builder.M("mc.H", Boolean.valueOf(true));
        builder.M("ze.i", Boolean.valueOf(true));
        builder.M("mc.K", Boolean.valueOf(true));
        builder.M("Gf.h1", Boolean.valueOf(true));
        // Last of the 164 entries; any entry added after this line has to be counted into both 164
        // arguments above.
        builder.M("kb.Z", Boolean.valueOf(true));
        // builder.k runs only after every M call, so Ll.b_2 receives what k returns once all
        // entries are in.
        Ll.b_2 featureFlagsModule = new Ll.b_2(builder.k());
        // Inner object: first argument 23, then coreModule and featureModule from the fields, in
        // that order.
        S4.l featureModulesTier0 = new S4.l(23, coreModule, featureModule);
        // Outer object: first argument 9, then the Ll.b_2 object, then the inner S4.l, so the
        // modules are reached only through the inner object.
        S4.l featureModulesTier1 = new S4.l(9, featureFlagsModule, featureModulesTier0);
        // A new S4.l on each call; calling a twice gives two distinct objects built over the same
        // two modules.
        return featureModulesTier1;
    }
}
