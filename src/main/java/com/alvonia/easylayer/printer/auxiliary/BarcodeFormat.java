/*
 * Holds the options for one barcode: a BarcodeType, a Size, an int whiteSpace and an Alignment.
 * Each of the four constructors takes one more argument than the one before and replaces the
 * defaults in field order. Setters can change any field later, and no value is validated.
 */
package com.alvonia.easylayer.printer.auxiliary;

import androidx.annotation.NonNull;

/**
 * Barcode options. size defaults to HALF_PAPER, whiteSpace to 0 and alignment to LEFT.
 */
public class BarcodeFormat {
    /**
     * Has no default, so every constructor requires it.
     */
    private BarcodeType barCodeType;
    private Size size = Size.HALF_PAPER;
    /**
     * Stored as given with no range check; zero or negative values are accepted.
     */
    private int whiteSpace;
    private Alignment alignment = Alignment.LEFT;

    public enum Size {
        SMALL, SMALL_TO_HALF, HALF_PAPER, FULL_PAPER
    }

    public BarcodeFormat(@NonNull BarcodeType barCodeType) {
        this.barCodeType = barCodeType;
    }

    public BarcodeFormat(@NonNull BarcodeType barCodeType, @NonNull Size size) {
        this.barCodeType = barCodeType;
        this.size = size;
    }

    public BarcodeFormat(@NonNull BarcodeType barCodeType, @NonNull Size size, int whiteSpace) {
        this.barCodeType = barCodeType;
        this.size = size;
        this.whiteSpace = whiteSpace;
    }

    /**
     * Only this constructor sets alignment; the shorter ones keep the field initializer's value.
     */
    public BarcodeFormat(@NonNull BarcodeType barCodeType, @NonNull Size size, int whiteSpace, @NonNull Alignment alignment) {
        this.barCodeType = barCodeType;
        this.size = size;
        this.whiteSpace = whiteSpace;
        this.alignment = alignment;
    }

    public BarcodeType getBarCodeType() {
        return barCodeType;
    }

    public void setBarCodeType(@NonNull BarcodeType barCodeType) {
        this.barCodeType = barCodeType;
    }

    public Size getSize() {
        return size;
    }

    public void setSize(@NonNull Size size) {
        this.size = size;
    }

    public int getWhiteSpace() {
        return whiteSpace;
    }

    public void setWhiteSpace(int whiteSpace) {
        this.whiteSpace = whiteSpace;
    }

    public Alignment getAlignment() {
        return alignment;
    }

    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
    }
}
