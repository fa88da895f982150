/*
 * Tests expect TYPE_B to reach the printer as 1 after 1B 4D.
 */
package com.alvonia.easylayer.printer.auxiliary;

/**
 * The printer's character fonts, selected with ESC M.
 */
public enum FontType {
    TYPE_A, TYPE_B
}
