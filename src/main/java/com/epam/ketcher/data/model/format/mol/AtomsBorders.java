/*
 * Tracks the bounding extents of two atom groups that sit side by side. The right side takes the
 * largest X and the Y range of one list; the left side takes the smallest X and the Y range of the
 * other. Each calculate method changes this instance and returns it, so calls can be chained.
 * Values are never reset, so calling again on the same object widens the extents already found.
 */
package com.epam.ketcher.data.model.format.mol;

import java.util.List;

class AtomsBorders {
    private float rightPosX;
    private float leftPosX;
    private float rightMaxPosY;
    private float rightMinPosY;
    private float leftMaxPosY;
    private float leftMinPosY;

     /**
      * Starting values are the opposite extremes, so the first atom always replaces them. With an
      * empty list they stay at plus or minus Float.MAX_VALUE.
      */
     AtomsBorders(){
        this.rightPosX = -Float.MAX_VALUE;
        this.leftPosX = Float.MAX_VALUE;
        this.rightMaxPosY = -Float.MAX_VALUE;
        this.rightMinPosY = Float.MAX_VALUE;
        this.leftMaxPosY = -Float.MAX_VALUE;
        this.leftMinPosY = Float.MAX_VALUE;
    }

     float getRightPosX(){
        return this.rightPosX;
    }

    float getLeftPosX(){
        return this.leftPosX;
    }

    float getRightMaxPosY(){
        return this.rightMaxPosY;
    }

    float getRightMinPosY(){
        return this.rightMinPosY;
    }

    float getLeftMaxPosY(){
        return this.leftMaxPosY;
    }

    float getLeftMinPosY(){
        return this.leftMinPosY;
    }

     /**
      * Runs the right pass on currentList first and then the left pass on nextList. The two passes
      * touch separate fields, so their order does not change the result.
      */
     AtomsBorders getLeftAndRightPositions(List<MolAtom> currentList, List<MolAtom> nextList){
         return this
                .calculateRightPositions(currentList)
                .calculateLeftPositions(nextList);
   }

    /**
     * Example: atoms at (2,1) and (5,4) give leftPosX 2, leftMaxPosY 4 and leftMinPosY 1.
     */
    AtomsBorders calculateLeftPositions(List<MolAtom> nextList){
        for(MolAtom figure: nextList){
            if(this.leftPosX > figure.getX()){
                this.leftPosX = figure.getX();
            }
            if(this.leftMaxPosY < figure.getY()) {
                this.leftMaxPosY = figure.getY();
            }
            if(this.leftMinPosY > figure.getY()){
                this.leftMinPosY = figure.getY();
            }
        }
        return this;
    }

    /**
     * Same scan as the left side, except it keeps the largest X rather than the smallest.
     */
    AtomsBorders calculateRightPositions(List<MolAtom> currentList){
        for(MolAtom figure: currentList){
            if(this.rightPosX < figure.getX()){
                this.rightPosX = figure.getX();
            }
            if(this.rightMaxPosY < figure.getY()) {
                this.rightMaxPosY = figure.getY();
            }
            if(this.rightMinPosY > figure.getY()){
                this.rightMinPosY = figure.getY();
            }
        }

        return this;
    }
}
