// Stand-in for the terminal vendor's printer service interface, which can't be had: only the
// members this library calls.
package com.xcheng.printerservice;

import com.xcheng.printerservice.IPrinterCallback;

interface IPrinterService {
    int updatePrinterState(IPrinterCallback cb);
    void sendRAWData(in byte[] data, IPrinterCallback cb);
}
