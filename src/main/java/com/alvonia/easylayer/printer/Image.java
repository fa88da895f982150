package com.alvonia.easylayer.printer;

import android.graphics.Bitmap;

import com.alvonia.easylayer.printer.auxiliary.Alignment;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Builds ESC/POS raster commands from grayscale pixels and converts between Bitmap and ARGB byte
 * arrays.
 */
public class Image {

  /**
   * 576 dots is 72 bytes per row. Taller images are sent in slices of 512 rows.
   */
  private static final int ESCPOS_MAX_DOT_WIDTH = 576;
  private static final int ESCPOS_CHUNK_DOT_HEIGHT = 512;
  private static final int IMAGE_ARGB_CHANNELS = 4;

  private static final int XML_CROP_LIMIT = 350;

  private static int count = 0;

  /**
   * Any positive bit sets bit i; zero or a negative value clears it.
   */
  static private int setBit(int imgint, int i, int bit) {

    if (bit > 0)
      imgint |= (1 << i);
    else
      imgint &= ~(1 << i);

    return imgint;
  }

  /**
   * Pads size up to a multiple of 32, with any odd dot on the right. For 50, padding is 14, split
   * 7 and 7; for 45, padding is 19, split 9 and 10. The padding arguments passed in are ignored.
   */
  private static int[] calcPadding(int size, int paddingL, int paddingR) {

    if (size % 32 == 0)
      paddingL = paddingR = 0;
    else {

      int padding = 32 - size % 32;
      paddingL = padding / 2;
      paddingR = padding / 2 + ((padding % 2 == 0) ? 0 : 1);
    }

    return new int[] {
      paddingL,
      paddingR
    };
  }

  /**
   * Packs one chunk MSB-first, 8 pixels per entry, in rows padded_w wide. Returns the padded width
   * and height.
   */
  private static int[] convertToBits(int[] pixelBits, int[] image, int index, int imageWidth, int imageHeight, int fThresholdValue, boolean bDithering) {

    int[] paddingBuffer = null;
    int paddingL = 0;
    int paddingR = 0;
    int paddingT = 0;
    int paddingB = 0;
    int[] bitmapBuffer = null;

    paddingBuffer = calcPadding(imageWidth, paddingL, paddingR);

    paddingL = paddingBuffer[0];
    paddingR = paddingBuffer[1];
    paddingBuffer = calcPadding(imageHeight, paddingT, paddingB);
    paddingT = paddingBuffer[0];
    paddingB = paddingBuffer[1];

    int padded_w = imageWidth + paddingL + paddingR;

    // All vertical padding goes below the image as blank rows. For a 50-row chunk, 14 zero rows
    // follow.
    paddingB += paddingT;

    for (int y = 0; y < imageHeight; ++y) {

      for (int x = 0; x < padded_w; ++x) {

        int pi = (y * padded_w) + x;
        int curri = pi / 8;

        // The image starts after paddingL blank columns; the padding columns stay blank.
        int imageX = x - paddingL;
        int bit = 0;

        if (imageX >= 0 && imageX < imageWidth) {
          int pixel = image[index + imageX + (imageWidth * y)] & 0xFF;

          // With bDithering, pixels at or above the threshold become dots; without it, pixels below
          // the threshold do.
          if (bDithering)
            bit = (pixel >= fThresholdValue) ? 1 : 0;
          else
            bit = (pixel < fThresholdValue) ? 1 : 0;
        }

        pixelBits[curri] = setBit(pixelBits[curri], 7 - (pi % 8), bit);
      }
    }

    for (int y = 0; y < paddingB; ++y) {
      for (int x = 0; x < padded_w; ++x) {

        int pi = (imageHeight * padded_w) + (y * padded_w) + x;
        int curri = pi / 8;

        pixelBits[curri] = setBit(pixelBits[curri], 7 - (pi % 8), 0);
      }
    }

    bitmapBuffer = new int[] {
      imageWidth + paddingL + paddingR,
      imageHeight + paddingB
    };

    return bitmapBuffer;
  }

  /**
   * Sends ESC a with 0, 1 or 2 for left, center or right. Then it sends GS v 0 in mode 0, with the
   * width in bytes and the height in dots as little-endian pairs, e.g. 576 dots gives 72, 0.
   */
  private static void printPartial(int[] pixelBits, int w, int h, Alignment a) {

    ArrayList < Character > data = new ArrayList < > (Arrays.asList('\033', 'a'));

    switch (a) {

      case LEFT:
        data.add('\0');
        break;
      case CENTER:
        data.add('\1');
        break;
      case RIGHT:
        data.add('\2');
        break;
    }
    PrintQueue.send(data);

    data = new ArrayList < > (Arrays.asList('\u001d', 'v', '0', '\0'));
    PrintQueue.send(data);

    data = new ArrayList < > ();
    data.add((char)((w / 8) & 255));
    data.add((char)(((w / 8) >> 8) & 255));
    data.add((char)(h & 255));
    data.add((char)((h >> 8) & 255));
    PrintQueue.send(data);

    data = new ArrayList < > ();

    // Exactly (w/8)*h bytes are sent, and only the low 8 bits of each entry.
    for (int i = 0; i < (w / 8) * h; ++i) {

      char p = (char)(pixelBits[i] & 255);
      data.add(p);
    }
    PrintQueue.send(data);
  }

  /**
   * This function converts a color image in a monochrome image.
   *
   * @param image color image in int array in ARGB format.
   * @param w width of the image.
   * @param h height of the image.
   * @return Monochrome image in int array format.
   */
  public static int[] toPrintable(int[] image, int w, int h) {

    // Expects 4 ints per pixel. The alpha slot is overwritten with 255 in the caller's array, and
    // the gray value is the mean of the other three slots.
    int[] buffer;

    buffer = new int[w * h];

    for (int y = 0; y < h; ++y) {
      for (int x = 0; x < w; ++x) {

        image[(IMAGE_ARGB_CHANNELS * (x + (y * w)))] = 255;    // ALPHA

        int channel1 = image[(IMAGE_ARGB_CHANNELS * (x + (y * w))) + 1];
        int channel2 = image[(IMAGE_ARGB_CHANNELS * (x + (y * w))) + 2];
        int channel3 = image[(IMAGE_ARGB_CHANNELS * (x + (y * w))) + 3];
        buffer[x + (y * w)] = ((channel1 + channel2 + channel3) / 3) & 0xFF;
      }
    }

    return buffer;
  }

  /**
   * This function converts a color image in a monochrome image.
   *
   * @param image color image in byte array in ARGB format where each byte has one component. The array size
   * is 4 x w x h.
   * @param w width of the image.
   * @param h height of the image.
   * @param fThresholdValue The threshold value for applying the conversion to black and white.
   * @param bDithering Dithering parameter. If this parameter is false, color is converted to inverted monochrome.
   * @return Monochrome image as a byte array.
   */
  public static byte[] toMonochromatic(byte[] image, int w, int h, int fThresholdValue, boolean bDithering) {

    // Converts in place and returns the same array, with each pixel opaque and all three colour
    // channels set to 0 or 255.
    for (int y = 0; y < h; ++y) {
      for (int x = 0; x < w; ++x) {

        int bw;
        int channel1 = (image[(IMAGE_ARGB_CHANNELS * (x + (y * w))) + 1] & 0xFF);
        int channel2 = (image[(IMAGE_ARGB_CHANNELS * (x + (y * w))) + 2] & 0xFF);
        int channel3 = (image[(IMAGE_ARGB_CHANNELS * (x + (y * w))) + 3] & 0xFF);
        int gray = ((channel1 + channel2 + channel3) / 3) & 0xFF;

        if (bDithering) {

          if (gray >= fThresholdValue)
            bw = 255;
          else
            bw = 0;
        } else {

          if (gray < fThresholdValue)
            bw = 255;
          else
            bw = 0;
        }
        image[(IMAGE_ARGB_CHANNELS * (x + (y * w)))] = (byte) 0xff;

        image[(IMAGE_ARGB_CHANNELS * (x + (y * w))) + 1] = (byte) bw;
        image[(IMAGE_ARGB_CHANNELS * (x + (y * w))) + 2] = (byte) bw;
        image[(IMAGE_ARGB_CHANNELS * (x + (y * w))) + 3] = (byte) bw;
      }
    }
    return image;
  }

  /**
   * This function converts the image to black and white and sends it to the thermal printer.
   *
   * @param image Image in int array in ARGB format.
   * @param w width of the image.
   * @param h height of the image.
   * @param a Alignment to be used.
   * @param fThresholdValue The threshold value for applying the conversion to black and white.
   * @param bDithering Dithering parameter. If this parameter is false, color is converted to inverted monochrome.
   */
  public static void printImage(int[] image, int w, int h, Alignment a, int fThresholdValue, boolean bDithering) {

    // The bit buffer is sized for the whole height padded to a multiple of 32, and every chunk
    // reuses it.
    int bitmapW = ESCPOS_MAX_DOT_WIDTH / 8;
    int bitmapH = ESCPOS_CHUNK_DOT_HEIGHT;
    int[] paddingBuffer = null;
    int paddingT = 0;
    int paddingB = 0;
    int chunkH = h;
    int[] pixelBits = null;
    int chunks = 0;
    int[] bitmapBuffer = null;

    paddingBuffer = calcPadding(h, paddingT, paddingB);

    paddingT = paddingBuffer[0];
    paddingB = paddingBuffer[1];
    bitmapH = h + paddingT + paddingB;
    pixelBits = new int[bitmapW * bitmapH];

    // Ceiling division: a height of 1100 gives two chunks of 512 and one of 76.
    if (h <= ESCPOS_CHUNK_DOT_HEIGHT)
      chunks = 1;
    else
      chunks = (h / ESCPOS_CHUNK_DOT_HEIGHT) + ((h % ESCPOS_CHUNK_DOT_HEIGHT != 0) ? 1 : 0);

    for (int c = 0; c < chunks; ++c) {

      chunkH = ((c + 1) * ESCPOS_CHUNK_DOT_HEIGHT <= h) ? ESCPOS_CHUNK_DOT_HEIGHT : h - (c * ESCPOS_CHUNK_DOT_HEIGHT);

      // The source offset skips c*512 rows of w pixels.
      bitmapBuffer = convertToBits(pixelBits, image, c * ESCPOS_CHUNK_DOT_HEIGHT * w, w, chunkH, fThresholdValue, bDithering);
      bitmapW = bitmapBuffer[0];
      bitmapH = bitmapBuffer[1];

      printPartial(pixelBits, bitmapW, bitmapH, a);
    }

    // A form feed is sent once, after the last chunk.
    ArrayList < Character > printLastPiece = new ArrayList < > ();
    printLastPiece.add('\f');
    PrintQueue.send(printLastPiece);
  }

  /**
   * Transforms a Bitmap to a byte array in ARGB format. An Integer is composed of 4 bytes.
   *
   * @param bitmap Bitmap to be converted.
   * @return Group of bytes in ARBG format. An Integer is composed of 4 bytes.
   */
  public static byte[] convertBitmapToARGB(Bitmap bitmap) {

    // Output holds 4 bytes per pixel in A, R, G, B order, so a 100x50 bitmap gives 20000 bytes.
    int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
    byte[] output = new byte[pixels.length * IMAGE_ARGB_CHANNELS];
    bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

    int i = 0;
    for (int pixel: pixels) {

      int A = (pixel >> 24) & 0xFF;
      int R = (pixel >> 16) & 0xFF;
      int G = (pixel >> 8) & 0xFF;
      int B = (pixel) & 0xFF;
      output[i++] = (byte) A;
      output[i++] = (byte) R;
      output[i++] = (byte) G;
      output[i++] = (byte) B;
    }

    return output;
  }

  /**
   * Creates Bitmap from ARBG format array bytes. An Integer is composed of 4 bytes.
   *
   * @param width width of the image to generate.
   * @param height height of the image to generate.
   * @param input byte array to be converted in mesh ARBG format. An Integer is composed of 4 bytes.
   * @return Bitmap.
   */
  public static Bitmap convertARGBToBitmap(int width, int height, byte[] input) {

    // copyPixelsFromBuffer copies raw ARGB_8888 memory, laid out as R, G, B, A bytes. Read as
    // little-endian ints, that puts A in the top byte and R in the bottom, hence the A, B, G, R
    // packing.
    int[] colors = new int[input.length / IMAGE_ARGB_CHANNELS];
    int i = 0;
    int j = 0;
    while (i < colors.length) {
      byte A = input[j++];
      byte R = input[j++];
      byte G = input[j++];
      byte B = input[j++];
      int color = ((A & 0xFF) << 24) | ((B & 0xFF) << 16) | ((G & 0xFF) << 8) | (R & 0xFF);
      colors[i++] = color;
    }
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.copyPixelsFromBuffer(IntBuffer.wrap(colors));

    return bitmap;
  }

  /**
   * This function divides the image from a Bitmap into pieces of at most 350 pixels high.
   *
   * @param bitmap Bitmap to be cropped.
   * @return Arraylist of bitmaps with the cropped pieces.
   */
  public static ArrayList < Bitmap > croppedImage(Bitmap bitmap) {

    ArrayList < Integer > heights = null;
    ArrayList < Bitmap > bitmapResult = new ArrayList < > ();
    int valueY = 0;

    // Bitmaps up to 350 high are returned as the same single object, uncropped.
    if (bitmap.getHeight() > XML_CROP_LIMIT) {

      heights = returnBitmapHalfCheck(bitmap);
      for (Integer cropped: heights) {

        Bitmap piece = Bitmap.createBitmap(bitmap, 0, valueY, bitmap.getWidth(), cropped);
        valueY += cropped;
        bitmapResult.add(piece);
      }
    } else
      bitmapResult.add(bitmap);

    return bitmapResult;
  }

  /**
   * This function computes the heights of the pieces a Bitmap is divided into.
   *
   * @param bitmap Bitmap to be cropped.
   * @return list of the heights of the cropped pieces.
   */
  public static ArrayList < Integer > returnBitmapHalfCheck(Bitmap bitmap) {

    // Example heights: 800 gives [350, 350, 100] and 700 gives [350, 350]. A height of 350 or less
    // gives an empty list.
    int remainingHeight = bitmap.getHeight();
    ArrayList < Integer > heights = new ArrayList < > ();

    while (remainingHeight > XML_CROP_LIMIT) {
      remainingHeight -= XML_CROP_LIMIT;
      heights.add(XML_CROP_LIMIT);

      if (remainingHeight <= XML_CROP_LIMIT)
        heights.add(remainingHeight);
    }

    return heights;
  }
}
