/*
 * Collects what PrintQueue writes to its Bluetooth socket in Robolectric tests. The constructor
 * resets the singletons and starts drain, which waits for the queue's socket and then copies bytes
 * from the socket's output sink into received. sent polls until the queue's buffer is empty and
 * the sink has nothing unread. The received lock guards both the buffer and sink.
 */
package com.alvonia.easylayer.printer;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

/**
 * The host's part of a printer run: Bluetooth on, no Printer left from an earlier run (Robolectric
 * keeps static state), and the printer's end of the socket PrintQueue opens, whose bytes a daemon
 * thread drains as they come.
 */
public final class PrinterHost {

    /**
     * Only the newest host's reader keeps running; an older reader sees current change and stops.
     */
    private static volatile PrinterHost current;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private InputStream sink;

    public PrinterHost() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Clears these statics so the next getInstance builds a new Printer and queue instead of
        // reusing an earlier test's.
        ReflectionHelpers.setStaticField(Printer.class, "printer", null);
        ReflectionHelpers.setStaticField(PrintQueue.class, "ref", null);
        current = this;
        Thread reader = new Thread(this::drain);
        reader.setDaemon(true);
        reader.start();
    }

    private void drain() {
        byte[] chunk = new byte[8192];
        try {
            BluetoothSocket socket;
            // Polls every 2 ms for a socket; if a newer host takes over first, the socket stays
            // null and this reader returns.
            while ((socket = socket()) == null && current == this) {
                Thread.sleep(2);
            }
            if (socket == null) {
                return;
            }
            InputStream in = shadowOf(socket).getOutputStreamSink();
            synchronized (received) {
                sink = in;
            }
            while (current == this) {
                int n;
                synchronized (received) {
                    // Reads only what is already available, at most 8192 bytes, so read never
                    // blocks while the lock is held.
                    n = Math.min(in.available(), chunk.length);
                    if (n > 0) {
                        n = in.read(chunk, 0, n);
                        received.write(chunk, 0, n);
                    }
                }
                if (n == 0) {
                    Thread.sleep(1);
                } else {
                    // A writer waiting for room in the pipe is woken only by a notify.
                    synchronized (in) {
                        in.notifyAll();
                    }
                }
            }
        } catch (InterruptedException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Null until PrintQueue.instance exists; after that, the queue's current socket, which may
     * itself still be null.
     */
    private static BluetoothSocket socket() {
        PrintQueue queue = PrintQueue.instance();
        if (queue == null) {
            return null;
        }
        return ReflectionHelpers.getField(queue, "mBTSocket");
    }

    /**
     * Waits until the queue has written all it was given and the printer has read it, then returns
     * every byte the printer received.
     */
    public byte[] sent() throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            PrintQueue queue = PrintQueue.instance();
            boolean written;
            boolean opened;
            synchronized (queue) {
                written = ReflectionHelpers.<LinkedList<char[]>>getField(queue, "buffer").isEmpty();
                opened = ReflectionHelpers.getField(queue, "mBTSocket") != null;
            }
            // An empty buffer with no socket leaves nothing to wait for, so an empty array comes
            // back at once.
            if (written && !opened) {
                return new byte[0];
            }
            synchronized (received) {
                try {
                    // Checked under received so a chunk being copied is not missed; the reader
                    // must have found the sink and drained it.
                    if (written && sink != null && sink.available() == 0) {
                        return received.toByteArray();
                    }
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            Thread.sleep(5);
        }
        throw new AssertionError("the printer queue did not empty");
    }

    /**
     * Feeds the printer's reply into the socket's input side.
     */
    public void reply(byte... bytes) throws IOException, InterruptedException {
        BluetoothSocket socket;
        while ((socket = socket()) == null) {
            Thread.sleep(2);
        }
        // The bytes land on the socket's input side, where the queue reads the printer's reply.
        shadowOf(socket).getInputStreamFeeder().write(bytes);
    }
}
