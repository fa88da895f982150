/*
 * Drives Printer, PrintQueue, PrintHelper and PrinterUtils under Robolectric and compares the
 * exact bytes PrinterHost collects from the queue's socket. Each test gets a fresh activity, host
 * and Printer, and heard records every successful request id. Raster output is decoded back into
 * dot rows by raster and summarised by bands, so the HTML, table and receipt tests do not depend
 * on exact glyph pixels. The later tests work on the queue directly: a status reply, a caller
 * waiting before the consumer starts, and recovery after a failed write.
 */
package com.alvonia.easylayer.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.alvonia.easylayer.exceptions.ELConnectionException;
import com.alvonia.easylayer.printer.auxiliary.Alignment;
import com.alvonia.easylayer.printer.auxiliary.BarcodeFormat;
import com.alvonia.easylayer.printer.auxiliary.BarcodeType;
import com.alvonia.easylayer.printer.auxiliary.FontType;
import com.alvonia.easylayer.printer.auxiliary.Receipt;
import com.alvonia.easylayer.printer.auxiliary.TableFormat;
import com.alvonia.easylayer.printer.auxiliary.TextFormat;
import com.alvonia.easylayer.printer.exceptions.ConnectionException;
import com.alvonia.easylayer.printer.exceptions.InvalidParameterException;
import com.alvonia.easylayer.printer.exceptions.NotSupportedException;
import com.xcheng.printerservice.StandInPrinterService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PrinterTest {

    /**
     * A concurrent list, so the test thread can read ids that another thread adds.
     */
    private final List<Integer> heard = new CopyOnWriteArrayList<>();
    private final Printer.Listener listener = new Printer.Listener() {
        @Override
        public void onPrinterError(PrinterError printerError) {
        }

        @Override
        public void onPrinterSuccessful(int requestId) {
            heard.add(requestId);
        }
    };
    private Activity activity;
    private PrinterHost host;
    private Printer printer;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Created before getInstance, so the Printer and PrintQueue statics are cleared and a
        // reader is waiting for the new socket.
        host = new PrinterHost();
        printer = Printer.getInstance(activity, listener);
    }

    /**
     * A String adds its default-charset bytes; a Character or Integer adds one byte, the low 8
     * bits, so 0x1B and 'a' are each a single byte.
     */
    private static byte[] bytes(Object... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object part : parts) {
            if (part instanceof String) {
                out.writeBytes(((String) part).getBytes());
            } else {
                out.write(part instanceof Character ? (Character) part : (Integer) part);
            }
        }
        return out.toByteArray();
    }

    /** The dot rows of every GS v 0 raster the printer received, top to bottom. */
    private static List<boolean[]> raster(byte[] sent) {
        List<boolean[]> rows = new ArrayList<>();
        // Looks for 1D 'v' '0' 00, then a little-endian width in bytes and a height in rows; for
        // example, 16 0 32 0 means 128 dots by 32 rows.
        for (int i = 0; i + 8 <= sent.length; i++) {
            if (sent[i] == 0x1D && sent[i + 1] == 'v' && sent[i + 2] == '0' && sent[i + 3] == 0) {
                int widthBytes = (sent[i + 4] & 0xFF) | (sent[i + 5] & 0xFF) << 8;
                int height = (sent[i + 6] & 0xFF) | (sent[i + 7] & 0xFF) << 8;
                for (int y = 0; y < height; y++) {
                    boolean[] row = new boolean[widthBytes * 8];
                    for (int x = 0; x < row.length; x++) {
                        // Dot x of row y is in byte x / 8 of that row, highest bit first; for x =
                        // 14 that is byte 1 with mask 0x80 >> 6 = 0x02.
                        row[x] = (sent[i + 8 + y * widthBytes + x / 8] & (0x80 >> (x % 8))) != 0;
                    }
                    rows.add(row);
                }
                // Skips the header and data; the loop's i++ adds the eighth header byte, so
                // scanning resumes right after the block's last byte.
                i += 7 + widthBytes * height;
            }
        }
        return rows;
    }

    /** How many separate bands of inked rows, such as lines of text, a raster has. */
    private static int bands(List<boolean[]> rows) {
        // A band starts at each inked row that comes after a blank row or at the top; blank,
        // inked, inked, blank, inked gives 2.
        int bands = 0;
        boolean inBand = false;
        for (boolean[] row : rows) {
            boolean inked = false;
            for (boolean dot : row) {
                inked |= dot;
            }
            if (inked && !inBand) {
                bands++;
            }
            inBand = inked;
        }
        return bands;
    }

    /** A bitmap whose pixels left of darkUntil are black and the rest white. */
    private static Bitmap halfDark(int width, int height, int darkUntil) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < darkUntil; x++) {
                bitmap.setPixel(x, y, Color.BLACK);
            }
        }
        return bitmap;
    }

    @Test
    public void bluetoothOffRefusesThePrinterAndOnLetsItPrint() throws Exception {
        // A second host replaces setUp's and clears the Printer it made, so getInstance runs its
        // Bluetooth check again.
        host = new PrinterHost();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        assertThrows(ELConnectionException.class, () -> Printer.getInstance(activity, listener));

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The application context is accepted as well as the activity.
        Printer.getInstance(activity.getApplicationContext(), listener).printText("on");
        // Every text print is sent as 1B 40, the text, then 0A.
        assertArrayEquals(bytes(0x1B, 0x40, "on", 0x0A), host.sent());
    }

    @Test
    public void printsPlainTextAndTellsTheListener() throws Exception {
        int requestId = printer.printText("Hello");

        assertArrayEquals(bytes(0x1B, 0x40, "Hello", 0x0A), host.sent());
        assertTrue(heard.contains(requestId));
    }

    @Test
    public void printsFormattedTextWithAndWithoutOffset() throws Exception {
        printer.printText(new TextFormat(true, false, true, 16, FontType.TYPE_B, 30, Alignment.CENTER), "Hi");
        // An offset of 2 puts two spaces before the text, as the expected "  Hi" shows.
        printer.printText(2, new TextFormat(false, false, true, 22, 0, Alignment.RIGHT), "Hi");

        // After 1B 40 come the alignment (CENTER 1, RIGHT 2) and the font byte. Then the first
        // boolean's 1B 45 byte and the third boolean's 1B 2D byte. Sizes 16 and 22 give 1D 21
        // values 0x11 and 0x77, and the values 30 and 0 follow 1B 33.
        assertArrayEquals(bytes(0x1B, 0x40, 0x1B, 0x61, 1, 0x1B, 0x4D, 1, 0x1B, 0x45, 1, 0x1B, 0x2D, 1,
                0x1D, 0x21, 0x11, 0x1B, 0x33, 30, "Hi", 0x0A,
                0x1B, 0x40, 0x1B, 0x61, 2, 0x1B, 0x4D, 0, 0x1B, 0x45, 0, 0x1B, 0x2D, 1,
                0x1D, 0x21, 0x77, 0x1B, 0x33, 0, "  Hi", 0x0A), host.sent());
        assertThrows(InvalidParameterException.class, () -> printer.printText(null, "Hi"));
        assertThrows(InvalidParameterException.class, () -> printer.printText(-1, new TextFormat(), "Hi"));
    }

    @Test
    public void printsImagesAsRasterWithBlankPadding() throws Exception {
        Bitmap image = halfDark(100, 2, 50);
        printer.printImageAutoResize(image);
        // Width 100, height 2, right aligned; the expected loop shows the auto-resized call comes
        // out centred, as alignment 1.
        printer.printImage(new PrintConfig(100, 2, Alignment.RIGHT), image);

        // 100 dots pad to 128: 14 blank columns, the image, 14 blank columns; 2 rows pad to 32.
        byte[] data = new byte[16 * 32];
        for (int y = 0; y < 2; y++) {
            // The image's black dots 0 to 49 sit at raster columns 14 to 63, after the 14 blank
            // columns.
            for (int x = 14; x < 64; x++) {
                data[y * 16 + x / 8] |= (byte) (0x80 >> (x % 8));
            }
        }
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        for (int alignment : new int[] {1, 2}) {
            expected.writeBytes(bytes(0x1B, 'a', alignment, 0x1D, 'v', '0', 0, 16, 0, 32, 0));
            expected.writeBytes(data);
            // Each image ends with a form feed, 0x0C.
            expected.write('\f');
        }
        assertArrayEquals(expected.toByteArray(), host.sent());

        assertThrows(InvalidParameterException.class, () -> printer.printImage(null, image));
        // A width of 481 is refused, while the 480 used for HTML and receipts is accepted.
        assertThrows(InvalidParameterException.class, () -> printer.printImage(new PrintConfig(481, 2), image));
        // An offset makes image printing unsupported rather than invalid.
        assertThrows(NotSupportedException.class, () -> printer.printImage(1, new PrintConfig(100, 2), image));
        assertThrows(IllegalArgumentException.class,
                () -> printer.printImageAutoResize(Bitmap.createBitmap(8, 8, Bitmap.Config.RGB_565)));
    }

    @Test
    public void printsEachChunkOfATallImageFromItsOwnRows() throws Exception {
        Bitmap image = Bitmap.createBitmap(32, 600, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.WHITE);
        // The image is blank except for a black strip 16 dots wide in rows 512 to 599.
        for (int y = 512; y < 600; y++) {
            for (int x = 0; x < 16; x++) {
                image.setPixel(x, y, Color.BLACK);
            }
        }
        printer.printImage(new PrintConfig(32, 600), image);

        List<boolean[]> rows = raster(host.sent());
        // A chunk of 512 rows, then one of 88 rows padded to 96.
        assertEquals(512 + 96, rows.size());
        // A blank first chunk shows the second chunk's strip was not taken from the top of the
        // image.
        assertEquals(0, bands(rows.subList(0, 512)));
        // Rows 512 to 599 must be the image's own rows: dots 0 and 15 inked, dot 16 blank.
        for (int y = 512; y < 512 + 88; y++) {
            assertTrue(rows.get(y)[0] && rows.get(y)[15] && !rows.get(y)[16]);
        }
    }

    @Test
    public void printsHtmlAsRasterAndTellsTheListenerOnceDone() throws Exception {
        int requestId = printer.printHtml(activity, "<p>Hello</p>");

        byte[] sent = host.sent();
        // Index 7 is the width's low byte, after the 3-byte alignment command and 4 header bytes;
        // 60 bytes is 480 dots.
        assertEquals(60, sent[7]);
        // The single paragraph renders as one line of text, so one band.
        assertEquals(1, bands(raster(sent)));
        assertTrue(heard.contains(requestId));
        // A null PrintConfig is rejected.
        assertThrows(InvalidParameterException.class, () -> printer.printHtml(activity, null, "<p>x</p>", false));

        // Each slice is scaled to the configured 64 rows and counted once.
        printer.resetPaperUsage();
        printer.printHtml(activity, new PrintConfig(480, 64), "<p>Hello</p>", false);
        assertEquals(64, printer.getPaperUsage());
    }

    @Test
    public void printsTablesWithEachRowOnItsOwnLine() throws Exception {
        List<List<String>> rows = Arrays.asList(Arrays.asList("Tea", "2.50"), Arrays.asList("Milk", "1.00"));
        // The header plus two rows gives three bands, one for each line.
        printer.printTable(activity, Arrays.asList("Name", "Cost"), rows);
        assertEquals(3, bands(raster(host.sent())));

        // A new host and Printer, so the second table's bytes are read separately from the first.
        host = new PrinterHost();
        printer = Printer.getInstance(activity, listener);
        printer.printTable(activity, rows);
        assertEquals(2, bands(raster(host.sent())));

        // Both a null format and a format with a null header are rejected.
        assertThrows(InvalidParameterException.class, () -> printer.printTable(activity, null, null, rows));
        assertThrows(InvalidParameterException.class,
                () -> printer.printTable(activity, new TableFormat(Alignment.LEFT, Alignment.LEFT, 0), null, rows));
    }

    @Test
    public void scrollsPaperOneLineAtATime() throws Exception {
        // Two lines are sent as two separate prints of a single space.
        printer.scrollPaper(2);

        assertArrayEquals(bytes(0x1B, 0x40, ' ', 0x0A, 0x1B, 0x40, ' ', 0x0A), host.sent());
    }

    @Test
    public void printsOneDimensionalBarcodesAndQrCodes() throws Exception {
        printer.printBarcode(new BarcodeFormat(BarcodeType.EAN_13), "5901234123457");
        printer.printBarcode(new BarcodeFormat(BarcodeType.QR_CODE, BarcodeFormat.Size.SMALL, 0, Alignment.CENTER), "hi");

        // EAN_13 has ordinal 2, so its GS k type is 0x41 + 2 = 0x43, followed by the data length
        // 13; the 120 is the value after 1D 68.
        assertArrayEquals(bytes(0x1B, 0x61, 0, 0x1D, 0x68, 120, 0x1D, 0x77, 4, 0x1D, 0x6B, 0x43, 13, "5901234123457",
                0x1B, 0x61, 1, 0x1D, 0x28, 0x6B, 4, 0, 0x31, 0x41, 0x32, 0, 0x1D, 0x28, 0x6B, 3, 0, 0x31, 0x43, 4,
                0x1D, 0x28, 0x6B, 3, 0, 0x31, 0x45, 0x31, 0x1D, 0x28, 0x6B, 5, 0, 0x31, 0x50, 0x30, "hi",
                0x1D, 0x28, 0x6B, 3, 0, 0x31, 0x51, 0x30), host.sent());
        // Usage adds 120 for the 1-D barcode and 100 for the small QR code.
        assertEquals(120 + 100, printer.getPaperUsage());
    }

    @Test
    public void refusesUnsupportedBarcodesAndBadData() {
        assertThrows(NotSupportedException.class, () -> printer.printBarcode(new BarcodeFormat(BarcodeType.AZTEC), "x"));
        assertThrows(NotSupportedException.class, () -> printer.printBarcode(new BarcodeFormat(BarcodeType.PDF_417), "x"));
        // Also rejected: a letter in EAN_13 data, the three digits "123" for ITF, and lowercase
        // for CODE_39.
        assertThrows(InvalidParameterException.class, () -> printer.printBarcode(new BarcodeFormat(BarcodeType.EAN_13), "5901234A23457"));
        assertThrows(InvalidParameterException.class, () -> printer.printBarcode(new BarcodeFormat(BarcodeType.ITF), "123"));
        assertThrows(InvalidParameterException.class, () -> printer.printBarcode(new BarcodeFormat(BarcodeType.CODE_39), "ab"));
    }

    @Test
    public void printsTheReceiptAsMonochromeRaster() throws Exception {
        printer.printXml(new Receipt());

        List<boolean[]> rows = raster(host.sent());
        // The receipt raster is 60 bytes, 480 dots, wide; more than ten bands shows many lines
        // were drawn.
        assertEquals(60 * 8, rows.get(0).length);
        assertTrue(bands(rows) > 10);
    }

    @Test
    public void countsPaperUsageAndResetsIt() throws Exception {
        // 49 characters count as 2 lines and three scrolls add 3, for a total of 5.
        printer.printText("x".repeat(49));
        printer.scrollPaper(3);
        assertEquals(2 + 3, printer.getPaperUsage());

        printer.resetPaperUsage();
        assertEquals(0, printer.getPaperUsage());
    }

    @Test
    public void convertsImagesToMonochromeAndIntensityLevels() {
        PrinterUtils utils = printer.getPrinterUtils();
        Bitmap gray = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        gray.eraseColor(Color.rgb(100, 100, 100));

        // A gray of 100 falls on the dark side of threshold 0.5 and of level 3, but on the light
        // side of level 1.
        assertEquals(Color.BLACK, utils.toMonochromatic(gray, 0.5).getPixel(1, 1));
        assertEquals(Color.WHITE, utils.toInvertedMonochromatic(gray, 0.5).getPixel(1, 1));
        assertEquals(Color.BLACK, utils.applyIntensityLevel(gray, PrinterUtils.INTENSITY_LEVEL_3).getPixel(1, 1));
        assertEquals(Color.WHITE, utils.applyIntensityLevel(gray, PrinterUtils.INTENSITY_LEVEL_1).getPixel(1, 1));
        // A threshold of 1.5 and NaN are both rejected.
        assertThrows(InvalidParameterException.class, () -> utils.toMonochromatic(gray, 1.5));
        assertThrows(InvalidParameterException.class, () -> utils.toInvertedMonochromatic(gray, Double.NaN));
    }

    @Test
    public void setListenerMovesNoticesToTheNewListener() throws Exception {
        List<Integer> other = new ArrayList<>();
        printer.setListener(new Printer.Listener() {
            @Override
            public void onPrinterError(PrinterError printerError) {
            }

            @Override
            public void onPrinterSuccessful(int requestId) {
                other.add(requestId);
            }
        });
        // Checked right after scrollPaper returns, with no wait, so the new listener has already
        // been told by then.
        int requestId = printer.scrollPaper(1);

        assertEquals(List.of(requestId), other);
        assertTrue(heard.isEmpty());
    }

    @Test
    public void statusCommandReturnsThePrintersReply() throws Exception {
        // Bytes 10 04 01 go straight to the queue; host.reply feeds the one-byte answer 0x12,
        // which get returns as a list of ints.
        PrintQueue.send(new ArrayList<>(Arrays.asList((char) 0x10, (char) 0x04, (char) 1)));
        host.reply((byte) 0x12);

        assertEquals(List.of(0x12), PrintQueue.instance().get());
    }

    private static void awaitWaiting(Thread thread) throws InterruptedException {
        // Spins until the thread blocks in an untimed wait.
        while (thread.getState() != Thread.State.WAITING) {
            Thread.sleep(2);
        }
    }

    /** The socket the queue has open, once it is another than old. */
    private static BluetoothSocket socketOf(PrintQueue queue, BluetoothSocket old) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        BluetoothSocket socket;
        // Polls the queue's private socket field every 2 ms for up to 5 seconds.
        while ((socket = ReflectionHelpers.getField(queue, "mBTSocket")) == null || socket == old) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the queue opened no new socket");
            }
            Thread.sleep(2);
        }
        return socket;
    }

    @Test
    public void anItemReachesTheConsumerWhileACallerWaitsForAReply() throws Exception {
        // The caller starts waiting before the consumer does, as when it asks before init's thread runs.
        PrintQueue queue = new PrintQueue(activity);
        List<List<Integer>> replies = new CopyOnWriteArrayList<>();
        Thread caller = new Thread(() -> replies.add(queue.get()));
        caller.setDaemon(true);
        caller.start();
        awaitWaiting(caller);
        Thread consumer = new Thread(() -> {
            try {
                queue.consume();
            } catch (InterruptedException | IOException e) {
                throw new IllegalStateException(e);
            }
        });
        consumer.setDaemon(true);
        consumer.start();
        // Both threads are now waiting, so produce must reach the consumer even though the caller
        // began waiting first.
        awaitWaiting(consumer);

        queue.produce(new char[] {0x10, 0x04, 1});
        // The consumer opens the socket when it takes the item, and the reply 0x12 is fed into
        // that socket.
        shadowOf(socketOf(queue, null)).getInputStreamFeeder().write(0x12);
        // The 5 s limit turns a lost wake-up into a failed assert rather than a hang.
        caller.join(5000);

        assertEquals(List.of(List.of(0x12)), replies);
    }

    @Test
    public void aFailedWriteLosesOnlyItsItemAndTheNextOpensANewSocket() throws Exception {
        // The first print opens a socket; closing its output sink makes the next write on it fail.
        printer.printText("a");
        host.sent();
        BluetoothSocket broken = socketOf(PrintQueue.instance(), null);
        shadowOf(broken).getOutputStreamSink().close();
        ArrayList<Character> status = new ArrayList<>(Arrays.asList((char) 0x10, (char) 0x04, (char) 1));
        List<List<Integer>> replies = new CopyOnWriteArrayList<>();
        Thread caller = new Thread(() -> {
            PrintQueue.send(status);
            replies.add(PrintQueue.instance().get());
        });
        caller.setDaemon(true);
        caller.start();
        caller.join(5000);
        // The status request whose write failed gets an empty reply list rather than leaving the
        // caller blocked.
        assertEquals(List.of(List.of()), replies);

        // The next request opens a socket other than broken, and its reply arrives as usual.
        PrintQueue.send(status);
        shadowOf(socketOf(PrintQueue.instance(), broken)).getInputStreamFeeder().write(0x12);
        assertEquals(List.of(0x12), PrintQueue.instance().get());
    }

    @Test
    public void printerServiceTakesRawBytesAndReportsItsState() {
        StandInPrinterService service = StandInPrinterService.install();
        PrintHelper.getInstance().initIPrinterService(activity);
        // The binding arrives once the main looper runs.
        assertThrows(ConnectionException.class, () -> PrintHelper.getInstance().printerRaw(new byte[] {0x1B}));
        // Before the binding arrives, getStatus reports 0.
        assertEquals(0, PrintHelper.getInstance().getStatus());
        shadowOf(Looper.getMainLooper()).idle();
        PrintHelper.getInstance().printerRaw(new byte[] {0x1B, 0x40});
        // Changed after the print, yet getStatus reports it, so the state is read from the service
        // each time.
        service.state = 2;

        assertArrayEquals(new byte[] {0x1B, 0x40}, service.received.toByteArray());
        assertEquals(2, PrintHelper.getInstance().getStatus());
    }
}
