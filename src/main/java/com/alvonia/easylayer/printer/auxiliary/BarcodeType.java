/*
 * Chosen through BarcodeFormat; tests show printBarcode refuses AZTEC and PDF_417 as unsupported.
 */
package com.alvonia.easylayer.printer.auxiliary;

/**
 * Barcode symbologies. The 1-D types keep ESC/POS order, since ordinal() + 0x41 is the GS k type.
 */
public enum BarcodeType {
    UPC_A, UPC_E, EAN_13, EAN_8, CODE_39, ITF, CODABAR, CODE_93, CODE_128,
    QR_CODE, AZTEC, DATA_MATRIX, PDF_417
}
