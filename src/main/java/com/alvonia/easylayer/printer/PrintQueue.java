/*
 * Buffers outgoing printer commands in a bounded queue and sends them one at a time over a
 * Bluetooth RFCOMM socket from one background thread. Callers pass arrays to send or produce, and
 * the consumer takes them under the same monitor. It opens the socket on first use or after a
 * failure and writes the chars as bytes. For recognised query commands it then reads a
 * fixed-length reply into the shared response list. get waits on that monitor until totalBytes
 * passes the list size, then returns the bytes and resets both. init must run before instance or
 * send, because it sets ref.
 */
package com.alvonia.easylayer.printer;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.alvonia.easylayer.exceptions.ELConnectionException;
import com.alvonia.easylayer.printer.exceptions.ConnectionException;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.UUID;

/**
 * A fila de impressão
 */
public class PrintQueue {

    /**
     * True while mBTSocket is connected; cleared on a write or read failure so the next item
     * reconnects.
     */
    private boolean socketFlag = false;

    private LinkedList<char []> buffer = new LinkedList<>();

    /**
     * produce blocks once 32 items are pending.
     */
    private static final int QUEUE_CAPACITY = 32;

    private static PrintQueue ref;

    public PrintQueue(Context context) {
        this.context = context;
    }

    /**
     * Blocks while the queue is full, then appends the caller's array itself, not a copy, and
     * wakes every thread waiting on this queue.
     */
    public void produce (char [] data) throws InterruptedException {
        synchronized (this) {
            while (buffer.size() == QUEUE_CAPACITY) {
                wait();
            }
            buffer.add(data);
            notifyAll();
        }
    }

    private static ArrayList<Integer> response = new ArrayList<>();
    /**
     * Holds one more than the expected reply length. For example, a status reply of 1 byte sets it
     * to 2 while response holds 1, so get's test 2 <= 1 fails and it returns.
     */
    private static int totalBytes = 0;

    private enum Command { CMD_STATUS, CMD_STATISTICS, CMD_CUSTOM, CMD_DENSITY }

    /**
     * Returns null for plain print data, so no reply is read. A 0x1f third char that lacks '1' at
     * index 9 leaves the switch and also yields null.
     */
    private static Command whichCommand (char[] data) {
        if (data.length > 1 && (data[0] == 0x10) && (data[1] == 0x04))
            return Command.CMD_STATUS;

        if (data.length > 2 && (data[0] == 0x1f) && (data[1] == 0x1b)) {
            switch (data[2]) {
                case 'A':
                    return Command.CMD_STATISTICS;
                case 0x10:
                    return Command.CMD_CUSTOM;
                case 0x1f:
                    if (data.length > 9 && data[9] == '1')
                        return Command.CMD_DENSITY;
            }
        }

        return null;
    }

    @SuppressLint("MissingPermission")
    public void consume () throws InterruptedException, IOException {
        // The monitor is held through the whole write and read, so produce and get wait until a
        // reply has been fully read.
        while (true) {
            synchronized (this) {
                while (buffer.size() == 0) {
                    wait();
                }
                char [] content = buffer.removeFirst();
                try {
                    if (!socketFlag) {
                        try {
                            BluetoothDevice device = mBTAdapter.getRemoteDevice(BT_ADDRESS);
                            mBTSocket = createBluetoothSocket(device);
                            mBTSocket.connect();
                        } catch (SocketException e) {
                            throw new ConnectionException("Invalid socket");
                        }

                        socketFlag = true;
                    }

                    // ISO-8859-1 maps each char from 0 to 255 to one byte, so command codes such
                    // as 0x1f go out unchanged.
                    Writer out = new OutputStreamWriter(mBTSocket.getOutputStream(), StandardCharsets.ISO_8859_1);
                    out.write(content);
                    out.flush();

                    Command toRead = null;
                    if((toRead = whichCommand(content)) != null) {
                        int numBytes = 0;

                        // Fixed reply sizes per command; for example, a statistics query reads 30
                        // bytes.
                        switch (toRead) {
                            case CMD_STATUS:
                                numBytes = 1;
                                break;
                            case CMD_STATISTICS:
                                numBytes = 30;
                                break;
                            case CMD_CUSTOM:
                            case CMD_DENSITY:
                                numBytes = 9;
                                break;
                        }

                        DataInputStream in = new DataInputStream(new BufferedInputStream(mBTSocket.getInputStream()));
                        byte [] data = new byte[numBytes];
                        // Blocks until every expected byte arrives; a closed stream throws
                        // EOFException, which the catch below handles.
                        in.readFully(data, 0, data.length);
                        for (int i = 0; i < data.length; i++) {
                            // Masking turns signed bytes into 0 to 255, so 0xFF is stored as 255,
                            // not -1.
                            int result = data[i] & 0xFF;
                            response.add(result);
                        }
                        totalBytes = numBytes + 1;
                    }
                } catch (IOException | ConnectionException e) {
                    // The item is lost and the next one opens a new socket. A caller waiting for
                    // this item's reply is woken with no bytes of it.
                    e.printStackTrace();
                    socketFlag = false;
                    if (whichCommand(content) != null)
                        totalBytes = response.size() + 1;
                }

                // Wakes get after a reply and produce after a slot frees.
                notifyAll();
            }
        }
    }

    private static BluetoothAdapter mBTAdapter;
    private static final UUID BT_MODULE_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static final String BT_ADDRESS = "11:22:33:44:55:66";
    private Context context;

    /* Socket */
    private String ip;
    private Integer port;
    private BluetoothSocket mBTSocket = null;

    /**
     * If Bluetooth is off, this throws before the consumer starts and ref stays unset. Calling it
     * again starts another consumer on a new queue.
     */
    public static void init (Context context) {

        PrintHelper.getInstance().initIPrinterService(context);

        PrintQueue queue = new PrintQueue(context);

        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!mBTAdapter.isEnabled())
        {
            throw new ELConnectionException("Bluetooth not on");
        }

        Thread thread = new Thread(() -> {
            try {
                queue.consume();
            } catch (InterruptedException | IOException e) {
                e.printStackTrace();
            }
        });
        thread.start();

        ref = queue;
    }

    public static PrintQueue instance () {
        return ref;
    }

    /**
     * Unboxing a null element throws NullPointerException before anything is queued.
     */
    public static void send (ArrayList<Character> array) {
        char[] charArray = new char[array.size()];
        for (int i = 0; i < array.size(); i++)
        {
            charArray[i] = array.get(i);
        }

        try {
            ref.produce(charArray);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a copy of the collected reply bytes and resets the count so the next query starts
     * empty. An interrupt is printed and the wait goes on.
     */
    public ArrayList<Integer> get () {
        ArrayList<Integer> reply;
        synchronized (this) {
            while (totalBytes <= response.size()) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            reply = (ArrayList<Integer>) response.clone();
            response.clear();
            totalBytes = 0;
            notifyAll();
        }

        return reply;
    }

    @SuppressLint("MissingPermission")
    private BluetoothSocket createBluetoothSocket(BluetoothDevice device) throws IOException {
        try {
            final Method m = device.getClass().getMethod("createInsecureRfcommSocketToServiceRecord", UUID.class);
            return (BluetoothSocket) m.invoke(device, BT_MODULE_UUID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  device.createRfcommSocketToServiceRecord(BT_MODULE_UUID);
    }
}
