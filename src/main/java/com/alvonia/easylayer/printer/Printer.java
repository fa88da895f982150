package com.alvonia.easylayer.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.alvonia.easylayer.printer.auxiliary.Alignment;
import com.alvonia.easylayer.printer.auxiliary.BarcodeFormat;
import com.alvonia.easylayer.printer.auxiliary.BarcodeType;
import com.alvonia.easylayer.printer.auxiliary.FontType;
import com.alvonia.easylayer.printer.auxiliary.Receipt;
import com.alvonia.easylayer.printer.auxiliary.TableFormat;
import com.alvonia.easylayer.printer.auxiliary.TextFormat;
import com.alvonia.easylayer.printer.exceptions.InvalidParameterException;
import com.alvonia.easylayer.printer.exceptions.NotSupportedException;
import com.alvonia.easylayer.printer.exceptions.PrinterException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class Printer implements Html.Callback {
    /**
     * Listener used to send back printer status
     */
    private static Listener listenerVar;

    /**
     * Static printer object
     */
    private static Printer printer;
    private Integer paperUsage = 0;
    private static PrinterUtils printerUtils;
    private static final int IMAGE_MAX_SIZE = 480;
    private static final int DEFAULT_THRESHOLD = 127;
    private static final boolean DEFAULT_INVERSION = false;

    private PrintConfig printConfig = null;
    private static Context context = null;
    private Queue<Integer> htmlRequestId = new LinkedList();

    private boolean statusRetry = false;
    private boolean statisticsRetry = false;
    private boolean customStatusRetry = false;
    private boolean densityRetry = false;

    /**
     * Default Listener class
     */
    public interface Listener {
        /**
         * Used to return errors to printer calls
         *
         * @param printerError an object containing the printer error details
         */
        void onPrinterError(PrinterError printerError);

        /**
         * Used to return successful printer call
         *
         * @param requestId  the printer request id
         */
        void onPrinterSuccessful(int requestId);
    }

    private Printer() {
    }

    /**
     * Get an Printer instance
     *
     * @param context the application context
     * @return Printer object
     */
    public static Printer getInstance(@NonNull Context context, @NonNull Listener printerListener) {
        if (printer == null) {
            /**
             * Init printer Utils object
             */
            printerUtils = new PrinterUtils(context);

            /*
             * Init printer queue
             */
            PrintQueue.init(context);
            printer = new Printer();

            /**
             * Save app context
             */
            Printer.context = context;
        }

        listenerVar = printerListener;
        return printer;
    }

    /**
     * Set the highest level of a listener
     *
     * @param listener the application listener
     */
    public void setListener(Listener listener) {
        listenerVar = listener;
    }

    /**
     * Generates a random request ID and pass it to treatRandomRequestID function
     * @return Pair object containing the generated ID and the treatRandomRequestID
     * function return
     */
    private Pair<Integer, Boolean> feedListener() {
        int randomRequestId = generateRandomRequestId();
        return Pair.create(randomRequestId, treatRandomRequestId(randomRequestId));
    }

    /**
     * Generate a random request ID
     * @return generated ID
     */
    private int generateRandomRequestId() {
        return (int)(Math.random() * 100 + 1);
    }

    /**
     * Checks a request ID for errors. Supposes there is no errors and tells the listener
     * the request was successful
     * @return always false
     */
    private boolean treatRandomRequestId(int randomRequestId) {
        boolean errorHappened = false;
        if (!errorHappened) {
            listenerVar.onPrinterSuccessful(randomRequestId);
        }
        return errorHappened;
    }

    /**
     * Print a string of characters
     *
     * @param text the string that will be printed
     */
    public int printText(@NonNull String text) {
        //part of error treatment system
        Pair<Integer, Boolean> requestId = feedListener();
        if (requestId.second) {
            return requestId.first;
        }

        ArrayList<Character> buffer = new ArrayList<>();

        //Initial instructions
        buffer.add((char) 0x1B);
        buffer.add((char) 0x40);

        for (int i = 0; i < text.length(); i++) {
            buffer.add(text.charAt(i));
        }

        buffer.add((char) 0x0A);

        final int MAX_LINE_CHARS = 48;
        double limit = ((double) text.length()) / ((double)MAX_LINE_CHARS);
        int linesNumber = (int) Math.ceil(limit);
        addPaperUsage(linesNumber);

        PrintQueue.send(buffer);

        return requestId.first;
    }

    /**
     * Print a string of characters with style, using the parameters
     * passed to the object TextFormat
     *
     * @param textFormat  the object containing the text parameters
     * @param text        the string that will be printed
     * @throws InvalidParameterException
     */
    public int printText(TextFormat textFormat, @NonNull String text) {
        //error treatment system
        if (textFormat == null) {
            throw new InvalidParameterException("Invalid parameter");
        }

        //part of error treatment system
        Pair<Integer, Boolean> requestId = feedListener();
        if (requestId.second) {
            return requestId.first;
        }

        ArrayList<Character> buffer = new ArrayList<>();

        //Initial instructions
        buffer.add((char) 0x1B);
        buffer.add((char) 0x40);

        // text alignment command
        buffer.add((char) 0x1B);
        buffer.add((char) 0x61);

        String alignment = textFormat.getAlignment();
        if(alignment.equals("LEFT")) {
            buffer.add((char) 0x00);
        } else if (alignment.equals("CENTER")) {
            buffer.add((char) 0x01);
        } else if (alignment.equals("RIGHT")) {
            buffer.add((char) 0x02);
        }

        // text font command (must be before setting font size and spacing)
        buffer.add((char) 0x1B);
        buffer.add((char) 0x4D);

        if(textFormat.getFontType() == FontType.TYPE_A) {
            buffer.add((char) 0x00);
        } else if (textFormat.getFontType() == FontType.TYPE_B) {
            buffer.add((char) 0x01);
        }

        //set bold command
        buffer.add((char) 0x1B);
        buffer.add((char) 0x45);
        if(textFormat.getBold() == true) {
            buffer.add((char) 0x01);
        } else {
            buffer.add((char) 0x00);
        }

        //set underscore command
        buffer.add((char) 0x1B);
        buffer.add((char) 0x2D);

        if(textFormat.getUnderscore() == true) {
            buffer.add((char) 0x01);
        } else {
            buffer.add((char) 0x00);
        }

        // set font size command
        buffer.add((char) 0x1D);
        buffer.add((char) 0x21);

        int fontSize = textFormat.getFontSize();
        if(fontSize <= 15) {
            buffer.add((char) 0x00);
        } else if (fontSize == 16) {
            buffer.add((char) 0x11);
        } else if (fontSize == 17) {
            buffer.add((char) 0x22);
        } else if (fontSize == 18) {
            buffer.add((char) 0x33);
        } else if (fontSize == 19) {
            buffer.add((char) 0x44);
        } else if (fontSize == 20) {
            buffer.add((char) 0x55);
        } else if (fontSize == 21) {
            buffer.add((char) 0x66);
        } else {
            buffer.add((char) 0x77);
        }

        // line spacing command
        buffer.add((char) 0x1B);
        buffer.add((char) 0x33);
        char lineSpace = (char) (textFormat.getLineSpacing() & 0xFF);
        buffer.add(lineSpace);

        // text to be printed
        for (int i = 0; i < text.length(); i++) {
            buffer.add(text.charAt(i));
        }

        buffer.add((char) 0x0A);

        final int MAX_LINE_CHARS = 48;
        double limit = ((double) text.length()) / ((double)MAX_LINE_CHARS);
        int linesNumber = (int) Math.ceil(limit);
        addPaperUsage(linesNumber);

        PrintQueue.send(buffer);

        return requestId.first;
    }

    /**
     * Print a string of characters with style, using the parameters passed
     * to the object TextFormat and the spaces added to the object
     *
     * @param offset      number of space characters added at the beginning of text string
     * @param textFormat  the object containing the text parameters
     * @param text        the string that will be printed
     * @throws InvalidParameterException
     */
    public int printText(int offset, TextFormat textFormat, @NonNull String text) {
        //error treatment system
        if (offset < 0) {
            throw new InvalidParameterException("Invalid parameter");
        }

        String add = "";
        for(int i = 0; i < offset; i++){
            add = add.concat(" ");
        }

        return printText(textFormat, add + text);
    }

    /**
     * Auxiliary image printing function that makes all image processing
     * and printing
     * @param printConfig print configuration, if the parameter is null
     *                    the auto resize function will be enabled
     * @param image       the image that will be printed
     */
    private void imagePrinterFunction(PrintConfig printConfig, @NonNull Bitmap image) {
        if (printConfig != null && printConfig.getWidth() > IMAGE_MAX_SIZE) {
            throw new InvalidParameterException("Invalid parameter");
        }
        if (image.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new IllegalArgumentException("Bitmap must be in ARGB_8888 format");
        }

        try {
            Bitmap newImage;

            int width = image.getWidth();
            int height = image.getHeight();
            Alignment alignment = Alignment.CENTER;

            if(printConfig != null) {
                width = printConfig.getWidth();
                height = printConfig.getHeight();
                alignment = printConfig.getAlignment();
                newImage = Bitmap.createScaledBitmap(image, width, height, false);
            } else if (width > IMAGE_MAX_SIZE || height > IMAGE_MAX_SIZE) {
                float scale = IMAGE_MAX_SIZE / (float) Math.max(width, height);
                width = Math.round(width * scale);
                height = Math.round(height * scale);

                newImage = Bitmap.createScaledBitmap(image, width, height, false);
            } else {
                newImage = image;
            }

            byte buffer[] = Image.convertBitmapToARGB(newImage);

            int[] pixelArray = new int[width * height * 4];

            for (int i = 0; i < width * height * 4; i++) {
                pixelArray[i] = buffer[i] & 0xFF;
            }

            int[] result = Image.toPrintable(pixelArray, width, height);

            Image.printImage(result, width, height, alignment,
                    DEFAULT_THRESHOLD, DEFAULT_INVERSION);

            addPaperUsage(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Print an image. Resize automatically without changing its proportion
     *
     * @param image in which converted bitmap is
     */
    public int printImageAutoResize(@NonNull Bitmap image) {
        Pair<Integer, Boolean> requestId = feedListener();
        if (requestId.second) {
            return requestId.first;
        }

        imagePrinterFunction(null, image);

        return requestId.first;
    }

    /**
     * Print an image. Resize it using given configuration
     *
     * @param printConfig the object containing the print parameters
     * @param image in which convert bitmap is
     * @throws InvalidParameterException
     */
    public int printImage(PrintConfig printConfig, @NonNull Bitmap image) {
        //error treatment system
        if(printConfig == null) {
            throw new InvalidParameterException("Invalid parameter");
        }

        Pair<Integer, Boolean> requestId = feedListener();
        if (requestId.second) {
            return requestId.first;
        }

        imagePrinterFunction(printConfig, image);

        return requestId.first;
    }

    /**
     * Print an image. Resize it using the given configuration with a
     * specific offset
     *
     * @param offset must be 0, other values are not supported
     * @param printConfig the object containing the print parameters
     * @param image in which convert bitmap is
     * @throws InvalidParameterException
     * @throws NotSupportedException
     */
    public int printImage(int offset, PrintConfig printConfig, @NonNull Bitmap image) {
        if (offset != 0) {
            throw new NotSupportedException("Feature not supported");
        }

        return printImage(printConfig, image);
    }

    /**
     * Print an HTML string
     * @param context the application context
     * @param printConfig the object containing the print parameters
     * @param htmlCode HTML code to be printed
     * @return request id
     */
    private int htmlPrinterFunction(@NonNull Context context, PrintConfig printConfig, @NonNull String htmlCode) {
        this.printConfig = printConfig;

        int requestId = generateRandomRequestId();
        htmlRequestId.add(requestId);

        new Html(context, htmlCode, IMAGE_MAX_SIZE, this).execute();

        return requestId;
    }

    /**
     * Print an HTML String
     *
     * @param context the application context
     * @param htmlCode HTML code to be printed
     * @return request id
     */
    public int printHtml(@NonNull Context context, @NonNull String htmlCode) {
        return htmlPrinterFunction(context, null, htmlCode);
    }

    /**
     * Print an HTML String. Resize it using the given configuration
     *
     * @param context the application context
     * @param printConfig the object containing the print parameters
     * @param htmlCode HTML code to be printed
     * @param hasAssetsLoading unused
     * @return request id
     */
    public int printHtml(@NonNull Context context, PrintConfig printConfig, @NonNull String htmlCode,
                           @NonNull final Boolean hasAssetsLoading) {

        //error treatment system
        if (printConfig == null) {
            throw new InvalidParameterException("Invalid parameter");
        }

        return htmlPrinterFunction(context, printConfig, htmlCode);
    }

    /**
     * Html printer callback
     *
     * @param bitmap bitmap of html code
     */
    @Override
    public void HtmlCallback(Bitmap bitmap) {
        Bitmap converted = bitmap.copy(Bitmap.Config.ARGB_8888, false);

        converted = Bitmap.createScaledBitmap(converted, IMAGE_MAX_SIZE, converted.getHeight(), false);

        ArrayList<Bitmap> bitmapPrinter = Image.croppedImage(converted);

        for (Bitmap piece: bitmapPrinter) {
            if(printConfig == null) {
                imagePrinterFunction(null, piece);
            } else {
                imagePrinterFunction(printConfig, piece);
            }
        }

        treatRandomRequestId(htmlRequestId.remove());

    }

    /**
     * Print a table
     *
     * @param context the application context
     * @param header header list to be printed
     * @param rows rows that will be printed
     * @return request id
     */
    public int printTable(@NonNull Context context, List<String> header, List<List<String>> rows) {
        TableFormat tableFormat = new TableFormat();
        return printTable(context, tableFormat, header, rows);
    }

    /**
     * Print a table
     *
     * @param context the application context
     * @param rows rows that will be printed
     * @return request id
     */
    public int printTable(@NonNull Context context, List<List<String>> rows ) {
        TableFormat tableFormat = new TableFormat();
        return printTable(context, tableFormat, null, rows);
    }

    /**
     * Print a table
     * @param context the application context
     * @param tableFormat format of the table
     * @param header header list to be printed
     * @param rows rows that will be printed
     * @return request id
     */
    public int printTable(@NonNull Context context, TableFormat tableFormat, List<String> header,
                            List<List<String>> rows) {
        //error treatment system
        if (tableFormat == null) {
            throw new InvalidParameterException("Invalid parameter");
        }

        if (tableFormat.getFontSize() <= 0) {
            throw new InvalidParameterException("Invalid parameter");
        }

        StringBuilder stringBuilder = new StringBuilder();

        //append header section
        stringBuilder.append(buildHtmlHead(tableFormat));

        //append table section
        stringBuilder.append("<body>");
        stringBuilder.append("<table>");
        stringBuilder.append("<tr>");

        if(header != null) {
            for(String headTable : header) {
                stringBuilder.append("<th>").append(headTable).append("</th>");
            }
        }
        stringBuilder.append("</tr>");

        for(List<String> row : rows) {
            stringBuilder.append("<tr>");
            for(String column : row) {
                stringBuilder.append("<td>").append(column).append("</td>");
            }
            stringBuilder.append("</tr>");
        }

        stringBuilder.append("</table>");
        stringBuilder.append("</body> ");
        stringBuilder.append("</html> ");

        return printHtml(context, stringBuilder.toString());
    }

    /**
     * Build table head (with CSS configuration)
     * @param tableFormat TableFormat object, containing font, justify
     *                    and other configuration
     * @return html <head></head> with table configuration
     */
    private String buildHtmlHead(TableFormat tableFormat) {
        return  "<!DOCTYPE html>" +
                "<html><head> <meta charset='UTF-8'>" +
                "<style type='text/css'>" +
                "      h6 { font-size: 50%; }" +
                "      h5 { font-size: 80%; }" +
                "      h4 { font-size: 100%; }" +
                "      h3 { font-size: 150%; }" +
                "      h2 { font-size: 200%; }" +
                "      h1 { font-size: 250%; }" +
                "      right { float:right; }" +
                "      left { float:left; }" +
                "      hr { border-top: 2px solid black; }" +
                "      table { width: 100%; margin-bottom: 1rem;" +
                "              display: table; border-spacing: 3px;}" +
                "      th {text-align: " +
                            tableFormat.getHeaderAlignment() + "; vertical-align: middle;}" +
                "      td {text-align: "+
                            tableFormat.getRowAlignment() + "; vertical-align: middle;}"+
                "      body { font-size: " + tableFormat.getFontSize() + "px; font-family: sans serif}" +
                "</style>" +
                "</head>";
    }

    /**
     * Move paper in blank lines
     *
     * @param lines number of lines to be dragged out
     */
    public int scrollPaper(int lines) {
        //part of error treatment system
        Pair<Integer, Boolean> requestId = feedListener();
        if (requestId.second) {
            return requestId.first;
        }

        for(int i = 0; i < lines; i++) {
            ArrayList<Character> buffer = new ArrayList<>();

            //Initial instructions
            buffer.add((char) 0x1B);
            buffer.add((char) 0x40);

            //Send a SPACE to force one line feed
            buffer.add((char) 0x20);

            buffer.add((char) 0x0A);

            PrintQueue.send(buffer);
        }
        addPaperUsage(lines);

        return requestId.first;
    }

    /**
     * Print a barcode with the configurations passed in barcodeFormat
     *
     * @param barcodeFormat the object containing the print parameters
     * @param data          the string that will be printed
     * @throws InvalidParameterException
     * @throws NotSupportedException
     */
    public int printBarcode(@NonNull BarcodeFormat barcodeFormat,
                                    @NonNull String data) {
        Pair<Integer, Boolean> requestId = null;

        switch (barcodeFormat.getBarCodeType()) {
            case AZTEC:
            case DATA_MATRIX:
            case PDF_417:
                throw new NotSupportedException("Feature not supported");

            default:

                final char BARCODE_SIZE_H[] = {50, 80, 120, 162};
                final char BARCODE_SIZE_W[] = {2, 3, 4, 6};
    
                ArrayList<Character> alignBarcode = new ArrayList<>(Arrays.asList((char)0x1B, (char)0x61));

                //Alignment command
                alignBarcode.add((char) barcodeFormat.getAlignment().ordinal());

                if(barcodeFormat.getBarCodeType() == BarcodeType.QR_CODE) {
                    final int STORE_LEN = data.length() + 3;
                    final int STORE_PL = (STORE_LEN % 256) & 0xFF;
                    final int STORE_PH = (STORE_LEN / 256) & 0xFF;

                    //Model Command
                    final ArrayList<Character> MODEL_QR = new ArrayList<> (Arrays.asList((char)0x1D, (char)0x28,
                            (char)0x6B, (char)0x04, (char)0x00, (char)0x31, (char)0x41, (char)0x32, (char)0x00));

                    //Size command
                    final char[] BARCODE_SIZE = {4, 6, 9, 16};

                    ArrayList<Character> sizeQr = new ArrayList<> (Arrays.asList((char)0x1D, (char)0x28,
                            (char)0x6B, (char)0x03, (char)0x00, (char)0x31, (char)0x43));
                    
                    int index = barcodeFormat.getSize().ordinal();
                    sizeQr.add((char)BARCODE_SIZE[index]);

                    //Error command
                    final ArrayList<Character> ERROR_QR = new ArrayList<> (Arrays.asList((char)0x1D, (char)0x28,
                            (char)0x6B, (char)0x03, (char)0x00, (char)0x31, (char)0x45, (char)0x31));

                    //Store command
                    final ArrayList<Character> STORE_QR = new ArrayList<> (Arrays.asList((char)0x1D, (char)0x28,
                            (char)0x6B,(char) STORE_PL,(char) STORE_PH, (char)0x31, (char)0x50, (char)0x30));

                    //Print command
                    final ArrayList<Character> PRINT_QR = new ArrayList<> (Arrays.asList((char)0x1D, (char)0x28,
                            (char)0x6B, (char)0x03, (char)0x00, (char)0x31, (char)0x51, (char)0x30));

                    final char[] APPROXIMATE_HEIGHT = {100, 150, 225, 400};

                    requestId = feedListener();
                    if (requestId.second) {
                        return requestId.first;
                    }

                    PrintQueue.send(alignBarcode);
                    PrintQueue.send(MODEL_QR);
                    PrintQueue.send(sizeQr);
                    PrintQueue.send(ERROR_QR);
                    PrintQueue.send(STORE_QR);

                    ArrayList<Character> msg = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        msg.add(data.charAt(i));
                    }
                                        
                    PrintQueue.send(msg);
                    PrintQueue.send(PRINT_QR);

                    addPaperUsage(APPROXIMATE_HEIGHT[index]);
                }
                else
                {
                    //height command
                    final ArrayList<Character> SIZE_H = new ArrayList<> (Arrays.asList((char)0x1D, (char)0x68));

                    //Width command
                    final ArrayList<Character> SIZE_W = new ArrayList<> (Arrays.asList((char)0x1D, (char)0x77));

                    final ArrayList<Character> msgBuf = new ArrayList<> (Arrays.asList((char)0x1D, (char)0x6B));

                    int index = barcodeFormat.getSize().ordinal();
                    SIZE_H.add((char)BARCODE_SIZE_H[index]);
                    SIZE_W.add((char)BARCODE_SIZE_W[index]);

                    BarcodeType barcodeType = barcodeFormat.getBarCodeType();
                    int dataLength = data.length();

                    if(barcodeType == BarcodeType.UPC_A || barcodeType == BarcodeType.UPC_E) {
                        if(dataLength < 11 || dataLength > 12) {
                            throw new InvalidParameterException("Invalid parameter");
                        }
                    } else if (barcodeType == BarcodeType.EAN_13) {
                        if(dataLength < 12 || dataLength > 13) {
                            throw new InvalidParameterException("Invalid parameter");
                        }
                    } else if (barcodeType == BarcodeType.EAN_8) {
                        if(dataLength < 7 || dataLength > 8) {
                            throw new InvalidParameterException("Invalid parameter");
                        }
                    } else if (barcodeType == BarcodeType.CODE_39 || barcodeType == BarcodeType.ITF
                            || barcodeType == BarcodeType.CODABAR ||
                            barcodeType == BarcodeType.CODE_93) {

                        if(dataLength < 1 || dataLength > 255) {
                            throw new InvalidParameterException("Invalid parameter");
                        } else if (barcodeType == BarcodeType.ITF && (dataLength & 0x01) != 0x00) {
                            throw new InvalidParameterException("Invalid parameter");
                        }
                    } else if (barcodeType == BarcodeType.CODE_128) {
                        if(dataLength < 2 || dataLength > 255) {
                            throw new InvalidParameterException("Invalid parameter");
                        }
                    }

                    msgBuf.add((char)(barcodeType.ordinal() + 0x41));
                    msgBuf.add((char)dataLength);

                    for (int i = 0; i < data.length(); i++) {
                        Character c = data.charAt(i);
                        if (barcodeType == BarcodeType.UPC_A ||
                                barcodeType == BarcodeType.UPC_E ||
                                barcodeType == BarcodeType.EAN_13 ||
                                barcodeType == BarcodeType.EAN_8 ||
                                barcodeType == BarcodeType.ITF) {
                            if (c < 0x30 || c > 0x39) {
                                throw new InvalidParameterException("Invalid parameter");
                            }
                        } else if (barcodeType == BarcodeType.CODE_39) {
                            if ((c < 0x30 || c > 0x39) && (c < 0x41 || c > 0x5A)) {
                                throw new InvalidParameterException("Invalid parameter");
                            }
                        } else if (barcodeType == BarcodeType.CODABAR) {
                            if ((c < 0x30 || c > 0x39) && (c < 0x41 || c > 0x44)) {
                                throw new InvalidParameterException("Invalid parameter");
                            }
                        } else if(barcodeType == BarcodeType.CODE_93 || barcodeType == BarcodeType.CODE_128) {
                            if(c > 127) {
                                throw new InvalidParameterException("Invalid parameter");
                            }
                        }
                        msgBuf.add(c);
                    }

                    requestId = feedListener();
                    if (requestId.second) {
                        return requestId.first;
                    }

                    PrintQueue.send(alignBarcode);
                    PrintQueue.send(SIZE_H);
                    PrintQueue.send(SIZE_W);
                    PrintQueue.send(msgBuf);

                    addPaperUsage(BARCODE_SIZE_H[index]);
                }
        }

        return requestId.first;
    }

    /**
     * Add paper usage
     * @param num amount to add
     */
    private void addPaperUsage(int num) {
        paperUsage = paperUsage+num;
    }

    /**
     * Return paper usage
     * @return paper usage
     * @throws PrinterException
     */
    public int getPaperUsage() throws PrinterException {
        int usage = 0;

        try {
            usage = paperUsage;
        } catch (Exception e) {
            throw new PrinterException("The paper usage could not be obtained !");
        }

        return usage;
    }

    /**
     * Reset paper usage counting
     */
    public void resetPaperUsage() throws PrinterException {
        try {
            paperUsage = 0;
        } catch (Exception e) {
            throw new PrinterException("The paper usage could not be cleared !");
        }
    }

    public PrinterUtils getPrinterUtils() {
        return printerUtils;
    }

    public void printXml(Receipt receipt) {
        Xml xml = new Xml();

        Bitmap bitmapResult = xml.generateBitmapByViewID(context.getApplicationContext(), receipt);
        bitmapResult = Bitmap.createScaledBitmap(bitmapResult, IMAGE_MAX_SIZE, bitmapResult.getHeight(), false);
        ArrayList<Bitmap> bitmapPrinter = Image.croppedImage(bitmapResult);

        for (Bitmap piece: bitmapPrinter) {
            Bitmap monochromaticBitmap = printerUtils.toMonochromatic(piece, 0.9);
            printImageAutoResize(monochromaticBitmap);
        }
    }
}
