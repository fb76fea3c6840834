/*
 * Holds the app-wide typefaces and a table of colour values read from resources, most of them per
 * element. get lazily creates the single instance. init must run with a Context before the getters
 * return anything useful: until then both typefaces are null and the colour table is empty.
 */
package com.epam.ketcher.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseIntArray;

import com.epam.ketcher.R;

public class FontsManager {

    private static FontsManager instance;
    private Typeface fonts;
    private Typeface topValueFont;
    private SparseIntArray colors = new SparseIntArray();
    /**
     * Resource ids whose colours init loads; an id listed twice just writes the same key again.
     */
    private int[] colorsRes = {R.color.H, R.color.He, R.color.Li, R.color.Be, R.color.B, R.color.C, R.color.N,
            R.color.O, R.color.F, R.color.Ne, R.color.Na, R.color.Mg, R.color.Al, R.color.Si, R.color.P,
            R.color.S, R.color.Cl, R.color.Ar, R.color.K, R.color.Ca, R.color.Sc, R.color.Ti, R.color.V,
            R.color.Cr, R.color.Mn, R.color.Fe, R.color.Co, R.color.Ni, R.color.Cu, R.color.Zn, R.color.Ga,
            R.color.Ge, R.color.As, R.color.Se, R.color.Br, R.color.Kr, R.color.Rb, R.color.Sr, R.color.Y,
            R.color.Zr, R.color.Nb, R.color.Mo, R.color.Tc, R.color.Ru, R.color.Rh, R.color.Pd, R.color.Ag,
            R.color.Cd, R.color.In, R.color.Sn, R.color.Sb, R.color.Te, R.color.I, R.color.Xe, R.color.Cs,
            R.color.Ba, R.color.La, R.color.Ce, R.color.Pr, R.color.Nd, R.color.Pm, R.color.Sm, R.color.Eu,
            R.color.Gd, R.color.Tb, R.color.Dy, R.color.Ho, R.color.Er, R.color.Tm, R.color.Yb, R.color.Lu,
            R.color.Hf, R.color.Ta, R.color.W, R.color.Re, R.color.Os, R.color.Ir, R.color.Pt, R.color.Au,
            R.color.Hg, R.color.Tl, R.color.Pb, R.color.Bi, R.color.Po, R.color.At, R.color.Rn, R.color.Fr,
            R.color.Ra, R.color.Ac, R.color.Th, R.color.Pa, R.color.U,  R.color.Np, R.color.Pu, R.color.Am,
            R.color.Cm, R.color.Bk, R.color.Cf, R.color.Es, R.color.Fm, R.color.Md, R.color.No, R.color.Lr,
            R.color.Rf, R.color.Db, R.color.Sg, R.color.Bh, R.color.Hs, R.color.Mt, R.color.Ds, R.color.Rg,
            R.color.Fm, R.color.Md, R.color.No, R.color.Lr, R.color.Md, R.color.No, R.color.Lr, R.color.blue_element,
            R.color.pink_element, android.R.color.white, R.color.gold_element,};

    /**
     * synchronized, so two threads cannot each build an instance.
     */
    public static synchronized FontsManager get() {
        if (instance == null) {
            instance = new FontsManager();
        }
        return instance;
    }

    public Typeface getFonts() {
        return fonts;
    }

    public Typeface getTopValueFont() {
        return topValueFont;
    }

    /**
     * Can be called again; each call replaces both typefaces and builds a new colour table.
     */
    public void init(Context context) {
        fonts = Typefaces.get(context, "chemic_font.otf");
        topValueFont = Typefaces.get(context, "topValueFont.otf");
        colors = readColors(context);
    }

    private SparseIntArray readColors(Context context) {
        SparseIntArray colors = new SparseIntArray();
        for (int i: colorsRes) {
            colors.put(i, context.getResources().getColor(i));
        }
        return colors;
    }

    /**
     * Takes a colour resource id, not an element index, and returns the resolved colour value. An
     * id missing from colorsRes, or any id asked for before init, yields 0, SparseIntArray's
     * default.
     */
    public int getColor(int colorId){
        return colors.get(colorId);
    }

}
