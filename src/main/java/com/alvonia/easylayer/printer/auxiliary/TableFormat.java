/*
 * Holds table options: header and row Alignment plus an int font size, defaulting to LEFT, LEFT
 * and 10. The no-argument constructor keeps those defaults. The three-argument one replaces all
 * three at once, and setters change them one at a time.
 */
package com.alvonia.easylayer.printer.auxiliary;

import androidx.annotation.NonNull;

public class TableFormat {
    private Alignment headerAlignment = Alignment.LEFT;
    private Alignment rowAlignment = Alignment.LEFT;
    /**
     * Any int is stored as given; zero or negative sizes are not rejected.
     */
    private int fontSize = 10;

    public TableFormat() {
    }

    public TableFormat(@NonNull Alignment headerAlignment, @NonNull Alignment rowAlignment, int fontSize) {
        this.headerAlignment = headerAlignment;
        this.rowAlignment = rowAlignment;
        this.fontSize = fontSize;
    }

    public Alignment getHeaderAlignment() {
        return headerAlignment;
    }

    public void setHeaderAlignment(@NonNull Alignment headerAlignment) {
        this.headerAlignment = headerAlignment;
    }

    public Alignment getRowAlignment() {
        return rowAlignment;
    }

    public void setRowAlignment(@NonNull Alignment rowAlignment) {
        this.rowAlignment = rowAlignment;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }
}
