/*
 * Holds print settings (width, height, left and right margins, gray level and alignment), each
 * defaulting to 0 or LEFT and set through constructors or setters. Fields not named in the
 * constructor used keep their defaults, so new PrintConfig(300) has height 0, margins 0, gray 0
 * and LEFT alignment.
 */
package com.alvonia.easylayer.printer;

import androidx.annotation.NonNull;

import com.alvonia.easylayer.printer.auxiliary.Alignment;

public class PrintConfig {

  private int width = 0;

  private int height = 0;

  private int marginLeft = 0;

  private int marginRight = 0;

  private int gray = 0;

  private Alignment alignment = Alignment.LEFT;

  public PrintConfig() {
  }

  public PrintConfig(int width) {
    this.width = width;
  }

  public PrintConfig(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public PrintConfig(int width, int height, @NonNull Alignment alignment) {
    this.width = width;
    this.height = height;
    this.alignment = alignment;
  }

  /**
   * Takes gray first and width second, unlike the other constructors where width comes first, so
   * arguments must not be reordered to match them.
   */
  public PrintConfig(int gray, int width, int height, int left, int right, @NonNull Alignment alignment) {
    this.gray = gray;
    this.width = width;
    this.height = height;
    this.marginLeft = left;
    this.marginRight = right;
    this.alignment = alignment;
  }

  public PrintConfig(int width, @NonNull Alignment alignment) {
    this.width = width;
    this.alignment = alignment;
  }

  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public int getHeight() {
    return height;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public Alignment getAlignment() {
    return alignment;
  }

  public void setAlignment(@NonNull Alignment alignment) {
    this.alignment = alignment;
  }

  public int getMarginLeft() {
    return marginLeft;
  }

  public void setMarginLeft(int marginLeft) {
    this.marginLeft = marginLeft;
  }

  public int getMarginRight() {
    return marginRight;
  }

  public void setMarginRight(int marginRight) {
    this.marginRight = marginRight;
  }

  public int getGray() {
    return gray;
  }

  public void setGray(int gray) {
    this.gray = gray;
  }
}
