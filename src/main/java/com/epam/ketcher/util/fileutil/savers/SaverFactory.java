/*
 * Maps a StructureType to a new saver instance on every call; types not listed fall back to
 * PngSaver.
 */
package com.epam.ketcher.util.fileutil.savers;

import com.epam.ketcher.data.model.format.StructureType;

public class SaverFactory {

    public static FileSaver createSaver(StructureType structureType) {
        FileSaver saver;

        // Switching on a null structureType throws NullPointerException before any case is tried.
        switch (structureType) {
            case TYPE_PNG:
                saver = new PngSaver();
                break;
            case TYPE_MOL2000:
                saver = new MolSaver();
                break;
            case TYPE_MOL3000:
                saver = new Mol3000Saver();
                break;
            case TYPE_RXN2000:
                saver = new Rxn2000Saver();
                break;
            case TYPE_RXN3000:
                saver = new Rxn3000Saver();
                break;
            case TYPE_CML:
                saver = new CmlSaver();
                break;
            case TYPE_INCHI:
                saver = new InchiSaver();
                break;
            case TYPE_SMILE:
                saver = new SmilesSaver();
                break;
            // Any StructureType without its own case produces a PNG saver rather than an error, so
            // a new format needs its own case here.
            default:
                saver = new PngSaver();
                break;
        }
        return saver;
    }

}
