/*
 * Passed in text, image, barcode and table formats to place output.
 */
package com.alvonia.easylayer.printer.auxiliary;

/**
 * Horizontal alignment. The ordinal is the ESC/POS "ESC a n" value and the name is written as CSS
 * text-align.
 */
public enum Alignment {
    LEFT, CENTER, RIGHT
}
