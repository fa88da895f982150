package com.xcheng.sublcdservice;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.RemoteException;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the terminal's sub-LCD service, a system service of the device that is not rebuilt
 * here. It keeps the bitmaps it is sent, in order, and the last command and data, and answers
 * each through the callback with status 1, which is success.
 */
public class StandInSubLcdService extends ISubLcdService.Stub {

    public final List<Bitmap> shown = Collections.synchronizedList(new ArrayList<>());
    public volatile byte lastCmd;
    public volatile byte[] lastData;

    /**
     * Registers a new stand-in with Robolectric for the intent the library binds.
     */
    public static StandInSubLcdService install() {
        StandInSubLcdService service = new StandInSubLcdService();
        Intent intent = new Intent("com.xcheng.sublcdservice.ISubLcdService")
                .setPackage("com.xcheng.sublcdservice");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName("com.xcheng.sublcdservice", "SubLcdService"), service);
        return service;
    }

    public Bitmap lastBitmap() {
        synchronized (shown) {
            return shown.isEmpty() ? null : shown.get(shown.size() - 1);
        }
    }

    @Override
    public void doSendDataToSubLcd(byte cmd, byte[] data, ISubLcdCallback cb) throws RemoteException {
        lastCmd = cmd;
        lastData = data;
        cb.onReply(cmd, 1, "OK");
    }

    @Override
    public void doSendBitmapToSubLcd(Bitmap bitmap, ISubLcdCallback cb) throws RemoteException {
        shown.add(bitmap);
        cb.onReply((byte) 0, 1, "OK");
    }
}
