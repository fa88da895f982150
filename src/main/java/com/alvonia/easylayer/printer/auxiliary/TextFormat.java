/*
 * Holds text styling: three Boolean flags, Integer font size and line spacing, an Alignment and a
 * FontType. The defaults are false flags, size 15, spacing 0, LEFT and TYPE_A. Both constructors
 * replace every field except that the six-argument one leaves fontType at TYPE_A. The fields are
 * boxed, so setters accept null and getters can return it, and a caller that unboxes a null value
 * gets NullPointerException.
 */
package com.alvonia.easylayer.printer.auxiliary;

import androidx.annotation.NonNull;

public class TextFormat {
    private Boolean bold = false;
    private Boolean italic = false;
    private Boolean underscore = false;
    private Integer fontSize = 15;
    private Integer lineSpacing = 0;
    private Alignment alignment = Alignment.LEFT;
    private FontType fontType = FontType.TYPE_A;

    public TextFormat() {
    }

    public TextFormat(Boolean bold, Boolean italic, Boolean underscore, Integer fontSize, Integer lineSpacing, @NonNull Alignment alignment) {
        this.bold = bold;
        this.italic = italic;
        this.underscore = underscore;
        this.fontSize = fontSize;
        this.lineSpacing = lineSpacing;
        this.alignment = alignment;
    }

    /**
     * fontType sits between fontSize and lineSpacing here, which differs from the argument order
     * of the six-argument constructor.
     */
    public TextFormat(Boolean bold, Boolean italic, Boolean underscore, Integer fontSize, @NonNull FontType fontType, Integer lineSpacing, @NonNull Alignment alignment) {
        this.bold = bold;
        this.italic = italic;
        this.underscore = underscore;
        this.fontSize = fontSize;
        this.fontType = fontType;
        this.lineSpacing = lineSpacing;
        this.alignment = alignment;
    }

    /**
     * Returns the String form from Alignment.toString rather than the enum itself, so callers
     * compare text.
     */
    public String getAlignment() {
        return alignment.toString();
    }

    public void setAlignment(@NonNull Alignment alignment) {
        this.alignment = alignment;
    }

    public Integer getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(Integer lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public Boolean getBold() {
        return bold;
    }

    public void setBold(Boolean bold) {
        this.bold = bold;
    }

    public Boolean getItalic() {
        return italic;
    }

    public void setItalic(Boolean italic) {
        this.italic = italic;
    }

    public Boolean getUnderscore() {
        return underscore;
    }

    public void setUnderscore(Boolean underscore) {
        this.underscore = underscore;
    }

    public Integer getFontSize() {
        return fontSize;
    }

    public void setFontSize(Integer fontSize) {
        this.fontSize = fontSize;
    }

    public FontType getFontType() {
        return fontType;
    }

    public void setFontType(FontType fontType) {
        this.fontType = fontType;
    }
}
