/*
 * Adapts a ServiceConnection to the printer service: a non-null binder becomes an IPrinterService
 * proxy passed to onConnected, and a disconnect calls onDisconnected.
 */
package com.alvonia.easylayer.printer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.xcheng.printerservice.IPrinterService;

public abstract class PrintCallback implements ServiceConnection {
    protected abstract void onConnected(IPrinterService service);
    protected abstract void onDisconnected();


    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // A null binder produces no onConnected call.
        if(service!=null) {
            IPrinterService proxy = IPrinterService.Stub.asInterface(service);
            onConnected(proxy);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        onDisconnected();
    }

}
