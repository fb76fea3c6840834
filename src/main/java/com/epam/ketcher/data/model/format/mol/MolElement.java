/*
 * Holds the atom list and bond list of one molecule, with methods to append to either.
 */
package com.epam.ketcher.data.model.format.mol;

import java.util.LinkedList;
import java.util.List;

public class MolElement {
    private List<MolAtom> atoms;
    private List<MolBond> bonds;

    public MolElement(){
        this.atoms = new LinkedList<>();
        this.bonds = new LinkedList<>();
    }

    /**
     * Stores the given lists as they are, without copying. The getters and add methods therefore
     * read and change the caller's lists, and adding fails if a list cannot be modified.
     */
    public MolElement(List<MolAtom> atoms, List<MolBond> bonds){
        this.atoms = atoms;
        this.bonds = bonds;
    }

    public List<MolAtom> getAtoms() {
        return atoms;
    }

    public List<MolBond> getBonds() {
        return bonds;
    }

    public void addAtoms(List<MolAtom> atoms){
        this.atoms.addAll(atoms);
    }

    public void addAtom(MolAtom atom){
        this.atoms.add(atom);
    }

    public void addBonds(List<MolBond> bonds){
        this.bonds.addAll(bonds);
    }

    public void addBond(MolBond bond){
        this.bonds.add(bond);
    }
}
