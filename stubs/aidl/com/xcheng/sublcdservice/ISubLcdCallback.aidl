// Stand-in for the terminal vendor's sub-LCD service callback, which can't be had: only the
// members this library implements.
package com.xcheng.sublcdservice;

interface ISubLcdCallback {
    void onReply(byte cmd, int status, String msg);
}
