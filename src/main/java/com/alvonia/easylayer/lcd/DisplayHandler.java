/*
 * Moves LCD replies onto the main thread. The constructor creates a DisplayConfig with itself as
 * listener and starts binding. onReplyData wraps each reply in a message with what 1, and the
 * main-looper handler turns it into onDeviceReady.
 */
package com.alvonia.easylayer.lcd;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class DisplayHandler implements DisplayConfig.displayListener {

  protected DisplayConfig mSU;

  public DisplayHandler(Activity activity) {
    mSU = new DisplayConfig(activity, this);
    mSU.displayStart();
  }

  public DisplayConfig getInstance() {
    return mSU;
  }

  public abstract void onDeviceReady(boolean status, String data);

  private final Handler mHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {

      switch (msg.what) {

        case 1: {
          DisplayConfig.displayReceiver data = (DisplayConfig.displayReceiver) msg.obj;
          // Only status 1 reports true; any other value, such as 0, reports false.
          onDeviceReady(data.status == 1, data.data);
          break;
        }
      }
    }
  };

  @Override
  public void onReplyData(DisplayConfig.displayReceiver receive) {
    Message message = Message.obtain();
    message.what = 1;
    message.obj = receive;
    mHandler.sendMessage(message);
  }
}
