/*
 * Picks a property parser by exact, case-sensitive tag: CHG, RAD and ISO share the common parser,
 * RGP gets its own, and any other tag throws an Exception.
 */
package com.epam.ketcher.data.model.format.mol.mol2000.property;

public class PropertyParserFactory {

    public PropertyParser getParser(String  type) throws Exception {
        AbstractPropertyParser parser = null;
        if (type.equals("CHG") || type.equals("RAD") || type.equals("ISO")) {
            parser = new CommonPropertyParser(type);
        } else if (type.equals("RGP")) {
            parser = new RGroupPropertyParser();
        } else {
           throw new Exception("Type " + type + " not support");
        }
        return parser;
    }
}
