/*
 * Creates one PrintManager on the first getInstance call, through initialization of the holder
 * class. Binds a PrintCallback to the printer service by explicit package and action.
 */
package com.alvonia.easylayer.printer;

import android.content.Context;
import android.content.Intent;

public class PrintManager {

  private static final String PRINTER_PACKAGE = "com.xcheng.printerservice";

  private static class SingletonContainer {

    private static final PrintManager instance = new PrintManager();
  }

  public static PrintManager getInstance() {

    return SingletonContainer.instance;
  }

  public void bindService(Context context, PrintCallback printCallback) {

    Intent intent = new Intent();
    intent.setPackage(PRINTER_PACKAGE);
    intent.setAction(PRINTER_PACKAGE + ".IPrinterService");

    // Binding through the application context keeps the connection from depending on the caller's
    // activity; BIND_AUTO_CREATE creates the service if it is not running.
    context.getApplicationContext().bindService(intent, printCallback, Context.BIND_AUTO_CREATE);
  }
}
