// Stand-in for the terminal vendor's sub-LCD service interface, which can't be had: only the
// members this library calls.
package com.xcheng.sublcdservice;

import android.graphics.Bitmap;
import com.xcheng.sublcdservice.ISubLcdCallback;

interface ISubLcdService {
    void doSendDataToSubLcd(byte cmd, in byte[] data, ISubLcdCallback cb);
    void doSendBitmapToSubLcd(in Bitmap bitmap, ISubLcdCallback cb);
}
