// Stand-in for the accessory framework SDK's (com.heytap.accessory) exception for a device
// without the framework.
package com.heytap.accessory.bean;

public class SdkUnsupportedException extends Exception {
    public SdkUnsupportedException(String message) {
        super(message);
    }
}
