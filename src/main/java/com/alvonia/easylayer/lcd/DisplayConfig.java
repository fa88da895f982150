/*
 * Binds to the sub-LCD service in its own package and forwards raw command bytes or bitmaps to it,
 * handing each reply to a listener. displayStart starts and binds the service, and the
 * ServiceConnection sets or clears the shared displayService field that both send methods read.
 * Each send passes the same callback stub, whose onReply packs cmd, status and message into a
 * displayReceiver for the listener. displayStop unbinds and then finishes the owning activity, so
 * calling it also closes that screen.
 */
package com.alvonia.easylayer.lcd;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;

import com.xcheng.sublcdservice.ISubLcdCallback;
import com.xcheng.sublcdservice.ISubLcdService;

import java.io.Serializable;

public class DisplayConfig {

  /**
   * Used both as the intent's target package and as the prefix of the action name.
   */
  public static final String LCD_PACKAGE = "com.xcheng.sublcdservice";

  private displayListener listener;

  private Activity activity;

  private ISubLcdService displayService;

  public DisplayConfig(Activity activity, displayListener displayListener) {
    this.activity = activity;
    this.listener = displayListener;
  }

  public interface displayListener {
    void onReplyData(displayReceiver receiver);
  }

  public static class displayReceiver implements Serializable {
    public int cmd;
    public int status;
    public String data;
  }

  /**
   * displayService stays null until the binder arrives and becomes null again on disconnect. The
   * send methods drop what they are given while it is null.
   */
  private final ServiceConnection connectionService = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
      displayService = ISubLcdService.Stub.asInterface(iBinder);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
      displayService = null;
    }
  };

  /**
   * The service calls this through the binder, usually on a binder thread rather than the main
   * thread, so DisplayHandler reposts replies to the main looper.
   */
  private final ISubLcdCallback callback = new ISubLcdCallback.Stub() {
    @Override
    public void onReply(byte cmd, int status, String msg) throws RemoteException {
      displayReceiver receive = new displayReceiver();
      // The byte is sign-extended when widened, so a command above 127 arrives negative, for
      // example (byte) 0x90 becomes -112.
      receive.cmd = cmd;
      receive.status = status;
      receive.data = msg;
      listener.onReplyData(receive);
    }
  };

  public void displayStart() {
    // Only an established connection skips binding; a second call made before onServiceConnected
    // has run starts and binds again.
    if (displayService == null) {
      Intent intent = new Intent();
      intent.setPackage(LCD_PACKAGE);
      intent.setAction(LCD_PACKAGE + ".ISubLcdService");
      // Starting the service as well as binding it keeps it running after the unbind in
      // displayStop.
      activity.startService(intent);
      activity.bindService(intent, connectionService, Context.BIND_AUTO_CREATE);
    }
  }

  public void displayStop() {
    try {
      // Unbinding when not bound throws; the error is only printed, and the finally block still
      // closes the activity.
      activity.unbindService(connectionService);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      activity.finish();
    }
  }

  public void displaySendData(byte cmd, byte[] data) {
    if (displayService == null)
      return;
    try {
      displayService.doSendDataToSubLcd(cmd, data, callback);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  public void displaySendBitmap(Bitmap bitmap) {
    if (displayService == null)
      return;
    try {
      displayService.doSendBitmapToSubLcd(bitmap, callback);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }
}
