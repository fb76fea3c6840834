/*
 * Reads a CML string into drawing figures using an XML pull parser. getFigures scans the events: a
 * reaction tag hands the rest of the document to parseReaction, and each molecule tag goes to
 * parseMolecule. parseMolecule reads atoms and bonds up to that molecule's end tag and leaves the
 * parser there for the caller to continue. Each molecule is rescaled so that its last measured
 * bond has the target length, then shifted by the centering offset. For reactions, an arrow figure
 * is placed between the reactant and product atoms. XML and IO errors are printed and reported as
 * a null result.
 */
package com.epam.ketcher.data.model.format.cml;

import com.epam.ketcher.data.model.format.MolContainer;
import com.epam.ketcher.data.model.format.Parser;
import com.epam.ketcher.data.model.format.exception.KetcherParsingException;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;
import com.epam.ketcher.ui.figure.reaction.ArrFigure;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import rx.Observable;

/**
 * Holds no per-parse state; the only fields are the fixed target lengths.
 */
public class CmlParser implements Parser {

    /**
     * These fields (100) set the target bond length in updateCoordinate. They are separate from
     * the centering parameters, which give the offset.
     */
    private int bondLengthX = 100;
    private int bondLengthY = 100;

    @Override
    public MolContainer getFigures(MolContainer data, int centeringX, int centeringY) throws KetcherParsingException {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput(new StringReader(data.getMolText()));
            int eventType = xpp.getEventType();
            // Every molecule of the document is kept.
            List<IFigure> molecules = new ArrayList<>();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (xpp.getName().equals(CmlTag.REACTION_TAG)) {
                        // parseReaction continues from the current event and consumes the rest of
                        // the document.
                        data.setiFigures(parseReaction(xpp, centeringX, centeringY));
                        return data;
                    } else if (xpp.getName().equals(CmlTag.MOLECULE_TAG)) {
                        molecules.addAll(parseMolecule(xpp, centeringX, centeringY));
                        data.setiFigures(molecules);
                    }
                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }

    /**
     * Runs to the end of the document. At each reactantList or productList start tag it calls
     * parseMolecule, which reads only the first molecule after that tag. A second list of the same
     * kind replaces the earlier result.
     */
    private List<IFigure> parseReaction(XmlPullParser xpp, int centeringX, int centeringY) {
        List<IFigure> iFigures;
        try {
            List<IFigure> reactants = new ArrayList<>();
            List<IFigure> products = new ArrayList<>();

            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // TEXT events have no name, which is why the null check guards the comparisons.
                if (eventType == XmlPullParser.START_TAG || eventType == XmlPullParser.TEXT) {
                    String name = xpp.getName();
                    if (name != null) {
                        if (xpp.getName().equals(CmlTag.REACTANT_LIST_TAG)) {
                            reactants = parseMolecule(xpp, centeringX, centeringY);
                        }
                        if (xpp.getName().equals(CmlTag.PRODUCT_LIST_TAG)) {
                            products = parseMolecule(xpp, centeringX, centeringY);
                        }
                    }
                }
                eventType = xpp.next();
            }
            iFigures = new ArrayList<>();
            // The arrow goes first in the result and is left out when either side has no atoms.
            ArrFigure arrow = findArrow(reactants, products);
            if (arrow != null)
                iFigures.add(arrow);
            iFigures.addAll(reactants);
            iFigures.addAll(products);
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            return null;
        }
        return iFigures;
    }

    /**
     * Places the arrow midway between the rightmost reactant atom and the leftmost product atom,
     * using coordinates already rescaled by parseMolecule. For example, reactant x at most 200 and
     * product x at least 400 give an arrow x of 300. The arrow y is the mean of the highest and
     * lowest atom y on both sides: reactants spanning 100 to 140 and products 80 to 160 give
     * (100+140+80+160)/4 = 120.
     */
    private ArrFigure findArrow(List<IFigure> reactants, List<IFigure> products) {
        Float xMaxReactants = null, yMaxR = null, yMinR = null;
        for (IFigure i : reactants) {
            if (i instanceof ElementFigure) {
                ElementFigure elementFigure = (ElementFigure) i;
                if (xMaxReactants == null) {
                    xMaxReactants = elementFigure.getX();
                    yMinR = elementFigure.getY();
                    yMaxR = yMinR;
                } else {
                    if (elementFigure.getX() > xMaxReactants)
                        xMaxReactants = elementFigure.getX();
                    if (elementFigure.getY() > yMinR)
                        yMinR = elementFigure.getY();
                    if (elementFigure.getY() < yMaxR)
                        yMaxR = elementFigure.getY();
                }
            }
        }

        // Without any reactant atom there is nothing to place the arrow against.
        if (xMaxReactants == null)
            return null;

        Float xMinProducts = null, yMaxProd = null, yMinProd = null;
        for (IFigure i : products) {
            if (i instanceof ElementFigure) {
                ElementFigure elementFigure = (ElementFigure) i;
                if (xMinProducts == null) {
                    xMinProducts = elementFigure.getX();
                    yMaxProd = elementFigure.getY();
                    yMinProd = yMaxProd;
                } else {
                    if (elementFigure.getX() < xMinProducts)
                        xMinProducts = elementFigure.getX();
                    if (elementFigure.getY() > yMaxProd)
                        yMaxProd = elementFigure.getY();
                    if (elementFigure.getY() < yMinProd)
                        yMinProd = elementFigure.getY();
                }
            }
        }

        if (xMinProducts == null)
            return null;

        float xArr = (xMaxReactants + xMinProducts) / 2;
        float yArr = (yMaxR + yMinR + yMaxProd + yMinProd) / 4;

        return new ArrFigure(xArr, yArr);
    }

    /**
     * Starts at the parser's current event and stops at the first molecule end tag, or at the end
     * of the document. Attributes are copied at each start tag and the figure is built at the
     * matching end tag. Bonds resolve their atoms by id through painterMap, so the atoms must come
     * before the bond.
     */
    private List<IFigure> parseMolecule(XmlPullParser xpp, int centeringX, int centeringY) {
        List<IFigure> iFigures;
        try {
            List<CmlAtom> cmlAtoms = new ArrayList<>();
            List<CmlBond> cmlBonds = new ArrayList<>();
            Map<String, ElementFigure> painterMap = new HashMap<>();
            iFigures = new ArrayList<>();
            List<ElementFigure> elementFigures = new ArrayList<>();
            // Replaced at each atom or bond start tag, so the end tag always converts the instance
            // that was just filled.
            CmlAtom cmlAtom = new CmlAtom();
            CmlBond cmlBond = new CmlBond();

            // The default of 100 applies when no bond joins two separated atoms; combined with the
            // target length of 100, coordinates are then only shifted, not scaled.
            double scaleMolecule = 100;

            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG || eventType == XmlPullParser.END_TAG) {
                    String name = xpp.getName();
                    if (name != null) {
                        if (eventType == XmlPullParser.START_TAG) {
                            if (xpp.getName().equals(CmlTag.ATOM_TAG)) {
                                cmlAtom = new CmlAtom();
                                for (int i = 0; i < xpp.getAttributeCount(); i++) {
                                    String nameAttr = xpp.getAttributeName(i);
                                    String value = xpp.getAttributeValue(i);
                                    cmlAtom.set(nameAttr, value);
                                }
                                cmlAtoms.add(cmlAtom);
                            } else if (xpp.getName().equals(CmlTag.BOND_TAG)) {
                                cmlBond = new CmlBond();
                                for (int i = 0; i < xpp.getAttributeCount(); i++) {
                                    String nameAttr = xpp.getAttributeName(i);
                                    String value = xpp.getAttributeValue(i);
                                    cmlBond.set(nameAttr, value);
                                }
                                cmlBonds.add(cmlBond);
                            }
                        }
                        if (eventType == XmlPullParser.END_TAG) {
                            if (xpp.getName().equals(CmlTag.ATOM_TAG)) {
                                ElementFigure elementFigure = cmlAtom.toIFigure();
                                // A repeated atom id overwrites the earlier entry, so later bonds
                                // resolve to the newer atom.
                                painterMap.put(cmlAtom.getId(), elementFigure);
                                elementFigures.add(elementFigure);
                            } else if (xpp.getName().equals(CmlTag.BOND_TAG)) {
                                ElementFigure e1 = painterMap.get(cmlBond.getId(0));
                                ElementFigure e2 = painterMap.get(cmlBond.getId(1));
                                BondFigure bondFigure = cmlBond.toIFigure(e1, e2);
                                // The scale is the length of the last bond read whose atoms
                                // are apart.
                                if (getScale(e1, e2) > 0) scaleMolecule = getScale(e1, e2);
                                // Bond figures are collected first; atom figures are appended only
                                // after rescaling.
                                iFigures.add(bondFigure);
                            }
                            if (xpp.getName().equals(CmlTag.MOLECULE_TAG))
                                break;
                        }
                    }
                }
                eventType = xpp.next();
            }
            // Atoms are rescaled and moved in place after the whole molecule is read, because the
            // scale is known only then.
            elementFigures = updateCoordinate(elementFigures, centeringX, centeringY, scaleMolecule);
            iFigures.addAll(elementFigures);
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            return null;
        }
        return iFigures;
    }

    /**
     * Euclidean distance between the two atoms in file units; it is 0 when they coincide.
     */
    private double getScale(ElementFigure e1, ElementFigure e2) {
        double distance = Math.sqrt(Math.pow(e1.getX() - e2.getX(), 2) + Math.pow(e1.getY() - e2.getY(), 2));
        return distance;
    }

    @Override
    public Observable<MolContainer> getFiguresObservable(MolContainer data, int centeringX, int centeringY) {
        return Observable.fromCallable(() -> getFigures(data, centeringX, centeringY));
    }

    /**
     * Each coordinate becomes value times target length divided by s, plus the offset. With s 1.5,
     * x 3.0 and centeringX 50, x becomes 3.0*100/1.5 + 50 = 250. s is never 0, because
     * parseMolecule replaces its default only with positive distances. The list is changed in
     * place and then returned.
     */
    private List<ElementFigure> updateCoordinate(List<ElementFigure> arrayList, int centeringX, int centeringY, double s) {
        for (ElementFigure f : arrayList) {
            f.setX((float) (f.getX() * this.bondLengthX / s + centeringX));
            f.setY((float) (f.getY() * this.bondLengthY / s + centeringY));
        }
        return arrayList;
    }
}
