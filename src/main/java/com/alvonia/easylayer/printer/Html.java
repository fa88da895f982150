/*
 * Turns an HTML string into a printable bitmap. execute parses the HTML with TableTagHandler,
 * which drops the head and breaks table rows. It then lays the text out at the given width in
 * black, draws it on a white ARGB bitmap exactly as tall as the layout, and hands that bitmap to
 * the callback on the calling thread.
 */
package com.alvonia.easylayer.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;

import org.xml.sax.XMLReader;

/**
 * Renders HTML into a bitmap of a given width in pixels, black text on white, and hands it to the
 * callback. What stands in head (the CSS) is left out; table rows go on lines of their own with
 * their cells apart.
 */
public class Html {

    /**
     * Text size in pixels. Together with width, it sets how many lines the text wraps to, and so
     * the bitmap's height.
     */
    private static final float TEXT_SIZE = 24f;
    private static final String CELL_GAP = "    ";

    /**
     * Receives the rendered bitmap
     */
    public interface Callback {
        void HtmlCallback(Bitmap bitmap);
    }

    private final String htmlCode;
    private final int width;
    private final Callback callback;

    public Html(Context context, String htmlCode, int width, Callback callback) {
        this.htmlCode = htmlCode;
        this.width = width;
        this.callback = callback;
    }

    public void execute() {
        Spanned text = android.text.Html.fromHtml(htmlCode, android.text.Html.FROM_HTML_MODE_LEGACY,
                null, new TableTagHandler());

        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(TEXT_SIZE);
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width).build();

        // An empty document gives a layout of height 0, which createBitmap rejects, so the bitmap
        // is always at least one row tall.
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, layout.getHeight()), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        layout.draw(new Canvas(bitmap));

        callback.HtmlCallback(bitmap);
    }

    /**
     * Drops the head's text and lays table cells and rows out.
     */
    private static class TableTagHandler implements android.text.Html.TagHandler {
        /**
         * Output offset where the head opened, so the closing tag can delete everything appended
         * since then, such as style text.
         */
        private int headStart;

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (tag.equalsIgnoreCase("head")) {
                if (opening) {
                    headStart = output.length();
                } else {
                    // Head tags are not nested, so one saved offset is enough; the first closing
                    // tag cuts from that offset to the end.
                    output.delete(headStart, output.length());
                }
            } else if (!opening && tag.equalsIgnoreCase("tr")) {
                output.append('\n');
            } else if (!opening && (tag.equalsIgnoreCase("td") || tag.equalsIgnoreCase("th"))) {
                output.append(CELL_GAP);
            }
        }
    }
}
