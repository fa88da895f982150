package com.xcheng.printerservice;

import android.content.ComponentName;
import android.content.Intent;
import android.os.RemoteException;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the terminal's printer service, a system service of the device that is not
 * rebuilt here. It keeps the bytes sendRAWData is sent, so a run can show them, answers each
 * with onComplete, and reports the state it holds.
 */
public class StandInPrinterService extends IPrinterService.Stub {

    public final ByteArrayOutputStream received = new ByteArrayOutputStream();
    public volatile int state;

    /**
     * Registers a new stand-in with Robolectric for the intent the library binds.
     */
    public static StandInPrinterService install() {
        StandInPrinterService service = new StandInPrinterService();
        Intent intent = new Intent("com.xcheng.printerservice.IPrinterService")
                .setPackage("com.xcheng.printerservice");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName("com.xcheng.printerservice", "PrinterService"), service);
        return service;
    }

    @Override
    public int updatePrinterState(IPrinterCallback cb) {
        return state;
    }

    @Override
    public void sendRAWData(byte[] data, IPrinterCallback cb) throws RemoteException {
        synchronized (received) {
            received.write(data, 0, data.length);
        }
        cb.onComplete();
    }
}
