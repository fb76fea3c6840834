/*
 * Element figure for an R-group: it holds a ChemGroupHolder whose label names the group, keeps a
 * copy of that label text, and can be written to and rebuilt from an Android Parcel. Setting the
 * element through the public constructor, clone or setElement always rebuilds the label text and
 * raises the update flag. Identity comes from an id drawn from the DataManager sequence, and
 * equals, hashCode and clone all rely on it.
 */
package com.epam.ketcher.ui.figure;

import android.os.Parcel;
import android.os.Parcelable;

import com.epam.ketcher.data.model.domain.ChemGroupHolder;
import com.epam.ketcher.data.model.domain.Holder;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.util.Renderer;

public class RGroupFigure extends ElementFigure implements Parcelable {

    /**
     * Holds the element label text; updateLabel empties and refills this builder rather than
     * making a new one.
     */
    private StringBuilder labelBuilder = new StringBuilder();
    private float labelWidth;
    private float labelHeight;

    private boolean needUpdateLabel;

    public RGroupFigure(float x, float y, ChemGroupHolder element) {
        // Each new figure takes the next DataManager sequence number as its id.
        this.id = DataManager.get().seq();
        this.x = x;
        this.y = y;
        setElement(element);
    }

    public String getRGroup() {
        return getElement().getLabel();
    }

    public void setElement(ChemGroupHolder element) {
        this.element = element;
        updateLabel();
    }

    @Override
    public boolean equals(Object o) {
        // Two figures are equal only when both their ids and their group labels match, so a figure
        // that is relabelled no longer equals a copy stored before the change.
        if (o == null) return false;
        return ((o instanceof RGroupFigure) && getId().equals(((RGroupFigure) o).getId())
                && getElement().getLabel().equals(((RGroupFigure) o).getElement().getLabel()));
    }

    @Override
    public int hashCode() {
        // Built from the id alone, which equals compares too, so moving the figure keeps its hash.
        return getId();
    }

    @Override
    public RGroupFigure clone() throws CloneNotSupportedException {
        RGroupFigure e = (RGroupFigure) super.clone();
        // super.clone copies fields shallowly, so the clone gets its own copy of the holder, and a
        // fresh sequence id so it is not equal to its source.
        e.setElement(new ChemGroupHolder((ChemGroupHolder) element));
        e.setId(DataManager.get().seq());
        return e;
    }

    @Override
    public String toString() {
        return "RGroup " + getElement().getLabel();
    }

    /**
     * Empties and refills the label text from the current element and sets needUpdateLabel, which
     * isNeedUpdateLabel reports.
     */
    private void updateLabel() {
        labelBuilder.delete(0, labelBuilder.length());
        labelBuilder.append(getElement().getLabel());
        needUpdateLabel = true;
    }


    public boolean isNeedUpdateLabel() {
        return needUpdateLabel;
    }

    /*
         * Parcelable
         */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order here must match the read order in RGroupFigure(Parcel): label sizes,
        // position, three flags, element, selector radius, bond count, then id.
        dest.writeFloat(labelWidth);
        dest.writeFloat(labelHeight);

        dest.writeFloat(x);
        dest.writeFloat(y);

        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (intercepted ? 1 : 0));
        dest.writeByte((byte) (selectedTrack ? 1 : 0));

        dest.writeParcelable(element, 0);

        dest.writeFloat(selectorRadius);
        dest.writeInt(countOfBonds);

        dest.writeInt(id);

    }

    protected RGroupFigure(Parcel in) {
        labelWidth = in.readFloat();
        labelHeight = in.readFloat();

        x = in.readFloat();
        y = in.readFloat();

        selected = in.readByte() != 0;
        intercepted = in.readByte() != 0;
        selectedTrack = in.readByte() != 0;

        // Assigns element directly, so unlike the public constructor this path does not run
        // updateLabel.
        element = (Holder) in.readParcelable(ChemGroupHolder.class.getClassLoader());

        selectorRadius = in.readFloat();
        countOfBonds = in.readInt();

        id = in.readInt();
    }

    /**
     * Parcelable entry point that Android uses to rebuild figures from a Parcel and to allocate
     * arrays of them.
     */
    public static final Creator<RGroupFigure> CREATOR = new Creator<RGroupFigure>() {
        @Override
        public RGroupFigure createFromParcel(Parcel in) {
            return new RGroupFigure(in);
        }

        @Override
        public RGroupFigure[] newArray(int size) {
            return new RGroupFigure[size];
        }
    };

    /**
     * Narrows the inherited element to ChemGroupHolder; the cast assumes the element was set
     * through this class.
     */
    @Override
    public ChemGroupHolder getElement() {
        return (ChemGroupHolder) element;
    }

    @Override
    public Integer getPainterTag() {
        return Renderer.R_PAINTER_ELEMENT;
    }
}
