/*
 * Keeps one shared connection to the printer service. initIPrinterService asks PrintManager to
 * bind, and the PrintCallback stores or clears the proxy in the static mIPrinterService.
 * printerRaw and getStatus read that field and pass a shared callback.
 */
package com.alvonia.easylayer.printer;

import android.content.Context;
import android.os.RemoteException;

import com.alvonia.easylayer.printer.exceptions.ConnectionException;
import com.xcheng.printerservice.IPrinterCallback;
import com.xcheng.printerservice.IPrinterService;

public class PrintHelper {

  /**
   * Static, so every caller of getInstance shares one connection, and each new connection replaces
   * the stored proxy.
   */
  private static IPrinterService mIPrinterService;

  private static final PrintHelper helper = new PrintHelper();

  public static PrintHelper getInstance() {
    return helper;
  }

  private final PrintCallback printCallback = new PrintCallback() {
    @Override
    protected void onConnected(IPrinterService service) {
      mIPrinterService = service;
    }

    @Override
    protected void onDisconnected() {
      mIPrinterService = null;
    }
  };

  /**
   * The service's exception, progress and completion reports all reach these empty methods and are
   * dropped, so printerRaw cannot tell the caller whether printing succeeded.
   */
  private static final IPrinterCallback mCallback = new IPrinterCallback.Stub() {

    @Override
    public void onException(int code, String msg) throws RemoteException {

    }

    @Override
    public void onLength(long current, long total) throws RemoteException {

    }

    @Override
    public void onComplete() throws RemoteException {

    }

  };


  /**
   * Connect to the thermal printer service.
   *
   * @param context Activity that is calling the methods.
   *
   */
  public void initIPrinterService(Context context) {
    // Binding is asynchronous: until the connection arrives printerRaw throws and getStatus returns 0.
    try {
      //绑定打印机服务
      PrintManager.getInstance().bindService(context, printCallback);
    } catch (Exception e) {
      // Only exceptions thrown while requesting the bind land here, and they are printed rather
      // than passed to the caller.
      e.printStackTrace();
    }
  }

  public void printerInit() {
  }

  public void printerRaw(byte[] bytes) {
    if (mIPrinterService == null) {
      // ConnectionException is unchecked, so callers that do not catch it fail when printing
      // before the bind has completed.
      throw new ConnectionException("Printer service not connected");
    }
    try {
      mIPrinterService.sendRAWData(bytes, mCallback);
    } catch (RemoteException e) {
      // The RemoteException is replaced by a ConnectionException with a fixed message.
      throw new ConnectionException("Printer service failed");
    }
  }

  /**
   * Returns 0 when the service is not connected or the remote call throws RemoteException.
   */
  public int getStatus() {
    int state = 0;
    if (mIPrinterService == null) {
      return state;
    }
    try {
      state = mIPrinterService.updatePrinterState(mCallback);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return state;
  }
}
