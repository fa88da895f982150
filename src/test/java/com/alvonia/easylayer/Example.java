/*
 * Runs the library end to end under Robolectric. It prints text and a receipt through Printer and
 * shows a solid blue bitmap on the LCD. It then reports the byte counts, the text line with
 * control bytes in hex, and the size of the sub-LCD's frame.
 */
package com.alvonia.easylayer;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.alvonia.easylayer.lcd.LCD;
import com.alvonia.easylayer.printer.Printer;
import com.alvonia.easylayer.printer.PrinterError;
import com.alvonia.easylayer.printer.PrinterHost;
import com.alvonia.easylayer.printer.auxiliary.Receipt;
import com.xcheng.printerservice.StandInPrinterService;
import com.xcheng.sublcdservice.StandInSubLcdService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example: mvn -B test -Dtest=Example. The host's part first (Bluetooth on, the
 * terminal's two services stood in, an activity), then the library used as an app uses it.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        // Built before Printer.getInstance, because it clears any Printer from an earlier run and
        // starts the reader that the queue's socket writes into.
        PrinterHost printerEnd = new PrinterHost();
        StandInPrinterService.install();
        StandInSubLcdService subLcd = StandInSubLcdService.install();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        Printer printer = Printer.getInstance(activity, new Printer.Listener() {
            @Override
            public void onPrinterError(PrinterError printerError) {
                System.out.println("printer error: " + printerError.getCause());
            }

            @Override
            public void onPrinterSuccessful(int requestId) {
                System.out.println("request " + requestId + " sent to the printer");
            }
        });
        printer.printText("Hello from EasyLayer");
        // Waits for the queue to drain, so this holds only the text line's bytes, taken before the
        // receipt is queued.
        byte[] textLine = printerEnd.sent();
        printer.printXml(new Receipt());

        LCD lcd = new LCD(activity);
        // Lets the LCD's service binding arrive; a frame loaded before that would be dropped.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap screen = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        screen.eraseColor(Color.BLUE);
        lcd.loadScreen(screen);

        System.out.println("printer received " + printerEnd.sent().length + " bytes");
        StringBuilder shown = new StringBuilder();
        for (byte b : textLine) {
            // Printable ASCII 0x20 to 0x7E is shown as is. Any other byte becomes \xNN; a byte
            // such as 0xC8 is negative in Java, fails the first test, and %02X still prints C8.
            shown.append(b >= 0x20 && b < 0x7F ? String.valueOf((char) b) : String.format("\\x%02X", b));
        }
        System.out.println("text line: " + shown);
        System.out.println("sub-LCD shows a " + subLcd.lastBitmap().getWidth() + "x"
                + subLcd.lastBitmap().getHeight() + " bitmap");
    }
}
