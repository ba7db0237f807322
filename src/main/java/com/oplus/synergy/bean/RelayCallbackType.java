/*
 * Names three relay callback kinds: initialize status, receive data and send data.
 */
package com.oplus.synergy.bean;

public enum RelayCallbackType {
    initializeStatusCallback,
    receiveDataCallback,
    sendDataCallback
}
