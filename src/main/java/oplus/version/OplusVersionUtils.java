/*
 * Reports whether the device OS version is 22 or higher, and returns false instead of failing when
 * the version lookup is unavailable.
 */
package oplus.version;

import com.oplus.os.OplusBuild;

/**
 * OPLUS版本检测工具类
 */
public final class OplusVersionUtils {

    /**
     * 检测OPLUS的OS版本号是否不低于22
     *
     * @return true表示OS版本号不低于22 false表示低于22或获取失败
     */
    public static synchronized boolean isOplusOsVersionSupported() {
        try {
            // 获取OPLUS的OS版本号
            int oplusOsVersion = OplusBuild.getOplusOSVERSION();
            // 检测OPLUS的OS版本
            return oplusOsVersion >= 22;
        } catch (Throwable t) {
            // Catching Throwable also covers errors such as NoClassDefFoundError or
            // NoSuchMethodError when the OS build class is absent.
            LogHelper.log("VersionUtils", "Get OsVersion Exception : " + t.toString());
            return false;
        }
    }
}
