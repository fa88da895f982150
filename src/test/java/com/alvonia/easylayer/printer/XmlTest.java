package com.alvonia.easylayer.printer;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.alvonia.easylayer.printer.auxiliary.Receipt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XmlTest {

    static int darkPixels(Bitmap bitmap) {
        int dark = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if ((bitmap.getPixel(x, y) & 0xFF) < 128) dark++;
            }
        }
        return dark;
    }

    @Test
    public void defaultReceiptDrawsText() {
        Bitmap bitmap = new Xml().generateBitmapByViewID(RuntimeEnvironment.getApplication(), new Receipt());
        System.out.println("receipt " + bitmap.getWidth() + "x" + bitmap.getHeight() + " dark=" + darkPixels(bitmap));
        assertTrue(bitmap.getHeight() > 100);
        assertTrue(darkPixels(bitmap) > 500);
    }
}
