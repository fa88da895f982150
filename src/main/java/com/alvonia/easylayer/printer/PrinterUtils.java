package com.alvonia.easylayer.printer;

import android.content.Context;
import android.graphics.Bitmap;

import com.alvonia.easylayer.printer.exceptions.InvalidParameterException;

/**
 * This class provides a set of utilities for use by the Printer class
 */
public class PrinterUtils {
    /**
     * These values are what applyIntensityLevel matches on. Callers pass the constant, so changing
     * a value changes which argument selects each level.
     */
    public final static int INTENSITY_LEVEL_1 = 2;
    public final static int INTENSITY_LEVEL_2 = 4;
    public final static int INTENSITY_LEVEL_3 = 6;
    public final static int INTENSITY_LEVEL_4 = 8;
    public final static int INTENSITY_LEVEL_5 = 10;

    /**
     * The context is not stored. The protected constructor limits creation to this package and to
     * subclasses.
     */
    protected PrinterUtils(Context context) {

    }

    /**
     * Converts a bitmap image to a monochromatic bitmap that use only the colors white and black.
     *
     * @param bitmap Bitmap image that will be converted.
     * @param factor Threshold used to convert a pixel of the original image to white or black, ranging from 0 to 1
     *         (scaled to 0..255).
     * @return Monochromatic bitmap.
     * @throws InvalidParameterException If a parameter is invalid.
     */
    public Bitmap toMonochromatic(Bitmap bitmap, double factor) {
        return toMonochromatic(bitmap, factor, false);
    }

    /**
     * Converts a bitmap image to a monochromatic bitmap that use only the colors white and black.
     *
     * @param bitmap Bitmap image that will be converted.
     * @param factor Threshold used to convert a pixel of the original image to white or black, ranging from 0 to 1
     *         (scaled to 0..255).
     * @param removeExtraBlack Currently not used by the conversion.
     * @return Monochromatic bitmap.
     * @throws InvalidParameterException If a parameter is invalid.
     */
    public Bitmap toMonochromatic(Bitmap bitmap, double factor, boolean removeExtraBlack) {
        // The check is negated so that NaN is also rejected, because every comparison with NaN is
        // false.
        if (!((factor >= 0.0) && (factor <= 1.0)))
            throw new InvalidParameterException("Invalid parameter");

        // Maps 0..1 onto 0..255. For example, 0.5 gives round(127.5) = 128, and 1.0 gives 255.
        int threshold = (int) Math.round(factor * 255.0);

        byte[] pixels = Image.convertBitmapToARGB(bitmap);
        // The last argument, true, is the only difference from toInvertedMonochromatic, which
        // passes false.
        byte[] monochromatic_pixels = Image.toMonochromatic(pixels, bitmap.getWidth(), bitmap.getHeight(), threshold, true);

        // The result is rebuilt with the source bitmap's width and height, so the pixel array must
        // keep that size.
        return Image.convertARGBToBitmap(bitmap.getWidth(), bitmap.getHeight(), monochromatic_pixels);
    }

    /**
     * Converts a bitmap image to a monochromatic bitmap that use only the colors white and black. The inverse
     * proccess of the toMonochromatic method is applied.
     *
     * @param bitmap Bitmap image that will be converted.
     * @param factor Threshold used to convert a pixel of the original image to white or black, ranging from 0 to 1
     *         (scaled to 0..255).
     * @return Inverted monochromatic bitmap.
     * @throws InvalidParameterException If a parameter is invalid.
     */
    public Bitmap toInvertedMonochromatic(Bitmap bitmap, double factor) {
        return toInvertedMonochromatic(bitmap, factor, false);
    }

    /**
     * Converts a bitmap image to a monochromatic bitmap that use only the colors white and black. The inverse
     * proccess of the toMonochromatic method is applied.
     *
     * @param bitmap Bitmap image that will be converted.
     * @param factor Threshold used to convert a pixel of the original image to white or black, ranging from 0 to 1
     *         (scaled to 0..255).
     * @param removeExtraBlack Currently not used by the conversion.
     * @return Inverted monochromatic bitmap.
     * @throws InvalidParameterException If a parameter is invalid.
     */
    public Bitmap toInvertedMonochromatic(Bitmap bitmap, double factor, boolean removeExtraBlack) {
        if (!((factor >= 0.0) && (factor <= 1.0)))
            throw new InvalidParameterException("Invalid parameter");

        int threshold = (int) Math.round(factor * 255.0);

        byte[] pixels = Image.convertBitmapToARGB(bitmap);
        // Passing false here is what makes the output inverted compared with toMonochromatic.
        byte[] monochromatic_pixels = Image.toMonochromatic(pixels, bitmap.getWidth(), bitmap.getHeight(), threshold, false);

        return Image.convertARGBToBitmap(bitmap.getWidth(), bitmap.getHeight(), monochromatic_pixels);
    }

    /**
     * Applies a printer intensity level to the image to be printed.
     *
     * @param monochromaticBitmap Monochromatic bitmap image (must be converted with toMonochromatic or
     *         toInvertedMonochromatic).
     * @param intensityLevel One of INTENSITY_LEVEL_1 to INTENSITY_LEVEL_5. The level 1 is the lighter printing and
     *         level 5 is the darker one.
     * @return Monochromatic bitmap with the correction of the printer intensity applied.
     */
    public Bitmap applyIntensityLevel(Bitmap monochromaticBitmap, int intensityLevel) {
        // If intensityLevel matches none of the constants, threshold stays 6 and no exception is
        // thrown.
        int threshold = 6;

        // Higher levels get higher cutoffs: level 1 uses 32, level 3 uses 128 and level 5 uses
        // 224.
        switch (intensityLevel) {
            case PrinterUtils.INTENSITY_LEVEL_1:
                threshold = 32;
                break;
            case PrinterUtils.INTENSITY_LEVEL_2:
                threshold = 64;
                break;
            case PrinterUtils.INTENSITY_LEVEL_3:
                threshold = 128;
                break;
            case PrinterUtils.INTENSITY_LEVEL_4:
                threshold = 192;
                break;
            case PrinterUtils.INTENSITY_LEVEL_5:
                threshold = 224;
                break;
            default:
                break;
        }

        byte[] pixels = Image.convertBitmapToARGB(monochromaticBitmap);
        // The bitmap goes through the same threshold conversion again, this time with the level's
        // cutoff, so the input should already be black and white.
        byte[] monochromatic_pixels = Image.toMonochromatic(pixels, monochromaticBitmap.getWidth(), monochromaticBitmap.getHeight(), threshold, true);

        return Image.convertARGBToBitmap(monochromaticBitmap.getWidth(), monochromaticBitmap.getHeight(), monochromatic_pixels);
    }
}
