/*
 * Builds a static map from element label to ChemElement once, when the class loads, covering
 * atomic numbers 1 through 118. Each key is the same string as that element's label.
 * getElementByLabel looks up single elements. Three list methods split the values by atomic
 * number: 58–71 go to getLanthanides, 90–103 go to getActinides, and every other element goes to
 * getNotFullTable. All callers share the one map, and each list is built fresh on every call.
 */
package com.epam.ketcher.data.model.domain;

import com.epam.ketcher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChemTable {

    /**
     * The map is static and mutable, and getFullTable returns this same instance, so a put or
     * remove through it changes every later lookup.
     */
    private static HashMap<String, ChemElement> table = new HashMap<>();

    static {
        // The arguments are number, label, name resource, period, group, side flag and color; the
        // constructor sets metal to true, so hydrogen's valence is its group, 1.
        table.put("H", new ChemElement(1, "H", R.string.element_hydrogen, 1, 1, true, R.color.H));

        // Helium is period 1, group 8, and its period and group reach the getters unchanged.
        table.put("He", new ChemElement(2, "He", R.string.element_helium, 1, 8, true, R.color.He));

        // Every second-period entry sets the left-side flag, so each valence equals its group:
        // lithium 1 through neon 8.
        table.put("Li", new ChemElement(3, "Li", R.string.element_lithium, 2, 1, true, R.color.Li));
        table.put("Be", new ChemElement(4, "Be", R.string.element_beryllium, 2, 2, true, R.color.Be));
        table.put("B", new ChemElement(5, "B", R.string.element_boron, 2, 3, true, R.color.B));
        // Carbon: group 4, left side, metal set to true, so isConstValence is true and getValence
        // returns 4.
        table.put("C", new ChemElement(6, "C", R.string.element_carbon, 2, 4, true, R.color.C));
        table.put("N", new ChemElement(7, "N", R.string.element_nitrogen, 2, 5, true, R.color.N));
        table.put("O", new ChemElement(8, "O", R.string.element_oxygen, 2, 6, true, R.color.O));
        // Each key equals its label argument, so getElementByLabel(e.getLabel()) returns the same
        // object e.
        table.put("F", new ChemElement(9, "F", R.string.element_fluorine, 2, 7, true, R.color.F));
        table.put("Ne", new ChemElement(10, "Ne", R.string.element_neon, 2, 8, true, R.color.Ne));

        // The third period repeats this pattern with period 3, so sodium through argon get
        // valences equal to groups 1 through 8.
        table.put("Na", new ChemElement(11, "Na", R.string.element_sodium, 3, 1, true, R.color.Na));
        table.put("Mg", new ChemElement(12, "Mg", R.string.element_magnesium, 3, 2, true, R.color.Mg));
        table.put("Al", new ChemElement(13, "Al", R.string.element_aluminum, 3, 3, true, R.color.Al));
        table.put("Si", new ChemElement(14, "Si", R.string.element_silicon, 3, 4, true, R.color.Si));
        table.put("P", new ChemElement(15, "P", R.string.element_phosphorus, 3, 5, true, R.color.P));
        table.put("S", new ChemElement(16, "S", R.string.element_sulfur, 3, 6, true, R.color.S));
        table.put("Cl", new ChemElement(17, "Cl", R.string.element_chlorine, 3, 7, true, R.color.Cl));
        table.put("Ar", new ChemElement(18, "Ar", R.string.element_argon, 3, 8, true, R.color.Ar));

        table.put("K", new ChemElement(19, "K", R.string.element_potassium, 4, 1, true, R.color.K));
        table.put("Ca", new ChemElement(20, "Ca", R.string.element_calcium, 4, 2, true, R.color.Ca));
        // Scandium (21) is the first entry with the side flag false, so its valence is 8 − 3 = 5.
        table.put("Sc", new ChemElement(21, "Sc", R.string.element_scandium, 4, 3, false, R.color.Sc));
        //3d
        table.put("Ti", new ChemElement(22, "Ti", R.string.element_titanium, 4, 4, false, R.color.Ti));
        table.put("V", new ChemElement(23, "V", R.string.element_vanadium, 4, 5, false, R.color.V));
        table.put("Cr", new ChemElement(24, "Cr", R.string.element_chromium, 4, 6, false, R.color.Cr));
        table.put("Mn", new ChemElement(25, "Mn", R.string.element_manganese, 4, 7, false, R.color.Mn));
        table.put("Fe", new ChemElement(26, "Fe", R.string.element_iron, 4, 8, false, R.color.Fe));
        table.put("Co", new ChemElement(27, "Co", R.string.element_cobalt, 4, 8, false, R.color.Co));
        table.put("Ni", new ChemElement(28, "Ni", R.string.element_nickel, 4, 8, false, R.color.Ni));
        table.put("Cu", new ChemElement(29, "Cu", R.string.element_copper, 4, 1, false, R.color.Cu));
        table.put("Zn", new ChemElement(30, "Zn", R.string.element_zinc, 4, 2, false, R.color.Zn));
        // From gallium through krypton the flag is true again, so valence goes back to the group
        // value, 3 through 8.
        table.put("Ga", new ChemElement(31, "Ga", R.string.element_gallium, 4, 3, true, R.color.Ga));
        table.put("Ge", new ChemElement(32, "Ge", R.string.element_germanium, 4, 4, true, R.color.Ge));
        table.put("As", new ChemElement(33, "As", R.string.element_arsenic, 4, 5, true, R.color.As));
        table.put("Se", new ChemElement(34, "Se", R.string.element_selenium, 4, 6, true, R.color.Se));
        table.put("Br", new ChemElement(35, "Br", R.string.element_bromine, 4, 7, true, R.color.Br));
        table.put("Kr", new ChemElement(36, "Kr", R.string.element_krypton, 4, 8, true, R.color.Kr));


        // Period 5 follows the period 4 layout: rubidium and strontium on the left, yttrium
        // through cadmium not on the left, indium through xenon on the left.
        table.put("Rb", new ChemElement(37, "Rb", R.string.element_rubidium, 5, 1, true, R.color.Rb));
        table.put("Sr", new ChemElement(38, "Sr", R.string.element_strontium, 5, 2, true, R.color.Sr));
        table.put("Y", new ChemElement(39, "Y", R.string.element_yttrium, 5, 3, false, R.color.Y));
        //4d
        table.put("Zr", new ChemElement(40, "Zr", R.string.element_zirconium, 5, 4, false, R.color.Zr));
        table.put("Nb", new ChemElement(41, "Nb", R.string.element_niobium, 5, 5, false, R.color.Nb));
        table.put("Mo", new ChemElement(42, "Mo", R.string.element_molybdenum, 5, 6, false, R.color.Mo));
        table.put("Tc", new ChemElement(43, "Tc", R.string.element_technetium, 5, 7, false, R.color.Tc));
        table.put("Ru", new ChemElement(44, "Ru", R.string.element_ruthenium, 5, 8, false, R.color.Ru));
        table.put("Rh", new ChemElement(45, "Rh", R.string.element_rhodium, 5, 8, false, R.color.Rh));
        table.put("Pd", new ChemElement(46, "Pd", R.string.element_palladium, 5, 8, false, R.color.Pd));
        table.put("Ag", new ChemElement(47, "Ag", R.string.element_silver, 5, 1, false, R.color.Ag));
        table.put("Cd", new ChemElement(48, "Cd", R.string.element_cadmium, 5, 2, false, R.color.Cd));
        //5p
        table.put("In", new ChemElement(49, "In", R.string.element_indium, 5, 3, true, R.color.In));
        table.put("Sn", new ChemElement(50, "Sn", R.string.element_tin, 5, 4, true, R.color.Sn));
        table.put("Sb", new ChemElement(51, "Sb", R.string.element_antimony, 5, 5, true, R.color.Sb));
        table.put("Te", new ChemElement(52, "Te", R.string.element_tellurium, 5, 6, true, R.color.Te));
        table.put("I", new ChemElement(53, "I", R.string.element_iodine, 5, 7, true, R.color.I));
        table.put("Xe", new ChemElement(54, "Xe", R.string.element_xenon, 5, 8, true, R.color.Xe));


        // Caesium, barium and lanthanum (57) stay in getNotFullTable, because the lanthanide test
        // only starts above 57.
        table.put("Cs", new ChemElement(55, "Cs", R.string.element_cesium, 6, 1, true, R.color.Cs));
        table.put("Ba", new ChemElement(56, "Ba", R.string.element_barium, 6, 2, true, R.color.Ba));
        table.put("La", new ChemElement(57, "La", R.string.element_lanthanum, 6, 3, false, R.color.La));
        //4f
        table.put("Ce", new ChemElement(58, "Ce", R.string.element_cerium, 6, 3, false, R.color.Ce));
        table.put("Pr", new ChemElement(59, "Pr", R.string.element_praseodymium, 6, 3, false, R.color.Pr));
        table.put("Nd", new ChemElement(60, "Nd", R.string.element_neodymium, 6, 3, false, R.color.Nd));
        table.put("Pm", new ChemElement(61, "Pm", R.string.element_promethium, 6, 3, false, R.color.Pm));
        table.put("Sm", new ChemElement(62, "Sm", R.string.element_samarium, 6, 3, false, R.color.Sm));
        table.put("Eu", new ChemElement(63, "Eu", R.string.element_europium, 6, 3, false, R.color.Eu));
        table.put("Gd", new ChemElement(64, "Gd", R.string.element_gadolinium, 6, 3, false, R.color.Gd));
        table.put("Tb", new ChemElement(65, "Tb", R.string.element_terbium, 6, 3, false, R.color.Tb));
        table.put("Dy", new ChemElement(66, "Dy", R.string.element_dysprosium, 6, 3, false, R.color.Dy));
        table.put("Ho", new ChemElement(67, "Ho", R.string.element_holmium, 6, 3, false, R.color.Ho));
        table.put("Er", new ChemElement(68, "Er", R.string.element_erbium, 6, 3, false, R.color.Er));
        table.put("Tm", new ChemElement(69, "Tm", R.string.element_thulium, 6, 3, false, R.color.Tm));
        table.put("Yb", new ChemElement(70, "Yb", R.string.element_ytterbium, 6, 3, false, R.color.Yb));
        // Lutetium at 71 is the last number below 72, so it goes to the lanthanide list and not to
        // the main view.
        table.put("Lu", new ChemElement(71, "Lu", R.string.element_lutetium, 6, 3, false, R.color.Lu));
        //5d
        table.put("Hf", new ChemElement(72, "Hf", R.string.element_hafnium, 6, 4, false, R.color.Hf));
        table.put("Ta", new ChemElement(73, "Ta", R.string.element_tantalum, 6, 5, false, R.color.Ta));
        table.put("W", new ChemElement(74, "W", R.string.element_tungsten, 6, 6, false, R.color.W));
        table.put("Re", new ChemElement(75, "Re", R.string.element_rhenium, 6, 7, false, R.color.Re));
        table.put("Os", new ChemElement(76, "Os", R.string.element_osmium, 6, 8, false, R.color.Os));
        table.put("Ir", new ChemElement(77, "Ir", R.string.element_iridium, 6, 8, false, R.color.Ir));
        table.put("Pt", new ChemElement(78, "Pt", R.string.element_platinum, 6, 8, false, R.color.Pt));
        table.put("Au", new ChemElement(79, "Au", R.string.element_gold, 6, 1, false, R.color.Au));
        table.put("Hg", new ChemElement(80, "Hg", R.string.element_mercury, 6, 2, false, R.color.Hg));
        //6p
        table.put("Tl", new ChemElement(81, "Tl", R.string.element_thallium, 6, 3, true, R.color.Tl));
        table.put("Pb", new ChemElement(82, "Pb", R.string.element_lead, 6, 4, true, R.color.Pb));
        table.put("Bi", new ChemElement(83, "Bi", R.string.element_bismuth, 6, 5, true, R.color.Bi));
        table.put("Po", new ChemElement(84, "Po", R.string.element_polonium, 6, 6, true, R.color.Po));
        table.put("At", new ChemElement(85, "At", R.string.element_astatine, 6, 7, true, R.color.At));
        table.put("Rn", new ChemElement(86, "Rn", R.string.element_radon, 6, 8, true, R.color.Rn));

        // Francium, radium and actinium (89) stay in the main view, because the actinide test
        // needs a number above 89.
        table.put("Fr", new ChemElement(87, "Fr", R.string.element_francium, 7, 1, true, R.color.Fr));
        table.put("Ra", new ChemElement(88, "Ra", R.string.element_radium, 7, 2, true, R.color.Ra));
        table.put("Ac", new ChemElement(89, "Ac", R.string.element_actinium, 7, 3, false, R.color.Ac));
        //5f
        table.put("Th", new ChemElement(90, "Th", R.string.element_thorium, 7, 3, false, R.color.Th));
        table.put("Pa", new ChemElement(91, "Pa", R.string.element_protactinium, 7, 3, false, R.color.Pa));
        table.put("U", new ChemElement(92, "U", R.string.element_uranium, 7, 3, false, R.color.U));
        table.put("Np", new ChemElement(93, "Np", R.string.element_neptunium, 7, 3, false, R.color.Np));
        table.put("Pu", new ChemElement(94, "Pu", R.string.element_plutonium, 7, 3, false, R.color.Pu));
        table.put("Am", new ChemElement(95, "Am", R.string.element_americium, 7, 3, false, R.color.Am));
        table.put("Cm", new ChemElement(96, "Cm", R.string.element_curium, 7, 3, false, R.color.Cm));
        table.put("Bk", new ChemElement(97, "Bk", R.string.element_berkelium, 7, 3, false, R.color.Bk));
        table.put("Cf", new ChemElement(98, "Cf", R.string.element_californium, 7, 3, false, R.color.Cf));
        table.put("Es", new ChemElement(99, "Es", R.string.element_einsteinium, 7, 3, false, R.color.Es));
        table.put("Fm", new ChemElement(100, "Fm", R.string.element_fermium, 7, 3, false, R.color.Fm));
        table.put("Md", new ChemElement(101, "Md", R.string.element_mendelevium, 7, 3, false, R.color.Md));
        table.put("No", new ChemElement(102, "No", R.string.element_nobelium, 7, 3, false, R.color.No));
        table.put("Lr", new ChemElement(103, "Lr", R.string.element_lawrencium, 7, 3, false, R.color.Lr));
        //6d
        table.put("Rf", new ChemElement(104, "Rf", R.string.element_rutherfordium, 7, 4, false, R.color.Rf));
        table.put("Db", new ChemElement(105, "Db", R.string.element_dubnium, 7, 5, false, R.color.Db));
        table.put("Sg", new ChemElement(106, "Sg", R.string.element_seaborgium, 7, 6, false, R.color.Sg));
        table.put("Bh", new ChemElement(107, "Bh", R.string.element_bohrium, 7, 7, false, R.color.Bh));
        table.put("Hs", new ChemElement(108, "Hs", R.string.element_hassium, 7, 8, false, R.color.Hs));
        table.put("Mt", new ChemElement(109, "Mt", R.string.element_meitnerium, 7, 8, false, R.color.Mt));
        table.put("Ds", new ChemElement(110, "Ds", R.string.element_darmstadtium, 7, 8, false, R.color.Ds));
        table.put("Rg", new ChemElement(111, "Rg", R.string.element_roentgenium, 7, 8, false, R.color.Rg));
        // Entries 112 through 118 all use group 3 with the false flag, so getValence gives 8 − 3 =
        // 5 for each.
        table.put("Cn", new ChemElement(112, "Cn", R.string.element_copernicium, 7, 3, false, R.color.Fm));
        // Uut, Uup, Uus and Uuo are keys exactly as written here, so lookups must pass those same
        // strings.
        table.put("Uut", new ChemElement(113, "Uut", R.string.element_ununtrium, 7, 3, false, R.color.Md));
        table.put("Fl", new ChemElement(114, "Fl", R.string.element_flerovium, 7, 3, false, R.color.No));
        table.put("Uup", new ChemElement(115, "Uup", R.string.element_ununpentium, 7, 3, false, R.color.Lr));
        table.put("Lv", new ChemElement(116, "Lv", R.string.element_livermorium, 7, 3, false, R.color.Md));
        table.put("Uus", new ChemElement(117, "Uus", R.string.element_ununseptium, 7, 3, false, R.color.No));
        table.put("Uuo", new ChemElement(118, "Uuo", R.string.element_ununoctium, 7, 3, false, R.color.Lr));

    }

    /**
     * HashMap.get is case-sensitive and returns null for a label with no entry, such as "c", so
     * callers must handle null.
     */
    public static ChemElement getElementByLabel(String label) {
        return table.get(label);
    }

    /**
     * Returns the live map, not a copy, so callers see its current contents and its HashMap
     * iteration order.
     */
    public static HashMap<String, ChemElement> getFullTable() {
        return table;
    }

    /**
     * Copies the map's values into a list and keeps each element numbered outside 58–71 and
     * 90–103; with 118 entries this gives 90, in HashMap iteration order, not by atomic number.
     */
    public static List<ChemElement> getNotFullTable() {
        // This local list named table shadows the static field; its values come from getFullTable.
        List<ChemElement> table = new ArrayList(ChemTable.getFullTable().values());
        List<ChemElement> objects = new ArrayList<>();
        for (ChemElement element : table) {
            // Both ranges use strict bounds: 57, 72, 89 and 104 stay in, while 58, 71, 90 and 103
            // are removed.
            if (!(element.getNumber() > 57 && element.getNumber() < 72) &&
                    !(element.getNumber() > 89 && element.getNumber() < 104)) {
                objects.add(element);
            }
        }
        return objects;
    }

    /**
     * Returns the 14 entries numbered 58 to 71 in HashMap iteration order; callers that need
     * atomic order must sort by getNumber.
     */
    public static List<ChemElement> getLanthanides() {
        List<ChemElement> table = new ArrayList(ChemTable.getFullTable().values());
        List<ChemElement> objects = new ArrayList<>();
        for (ChemElement element : table) {
            if (element.getNumber() > 57 && element.getNumber() < 72) {
                objects.add(element);
            }
        }
        return objects;
    }

    /**
     * Returns the 14 entries numbered 90 to 103, in the same unordered traversal as
     * getLanthanides.
     */
    public static List<ChemElement> getActinides() {
        List<ChemElement> table = new ArrayList(ChemTable.getFullTable().values());
        List<ChemElement> objects = new ArrayList<>();
        for (ChemElement element : table) {
            if (element.getNumber() > 89 && element.getNumber() < 104) {
                objects.add(element);
            }
        }
        // A new list is built on each call, so changing it leaves the table alone, but the
        // ChemElement objects are shared: setRadical on one affects every lookup.
        return objects;
    }
}
