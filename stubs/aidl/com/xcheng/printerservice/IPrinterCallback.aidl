// Stand-in for the terminal vendor's printer service callback, which can't be had: only the
// members this library implements.
package com.xcheng.printerservice;

interface IPrinterCallback {
    void onException(int code, String msg);
    void onLength(long current, long total);
    void onComplete();
}
