// Stand-in for the accessory framework SDK's (com.heytap.accessory) device description.
package com.heytap.accessory.bean;

public class DeviceInfo {
}
