// Stand-in for the vendor framework's android.app.OplusActivityManager: the top apps of each
// display come from a list that a test or the start sets.
package android.app;

import android.os.RemoteException;

import com.oplus.app.OplusAppInfo;

import java.util.ArrayList;
import java.util.List;

public class OplusActivityManager {
    public static final List<OplusAppInfo> topAppInfos = new ArrayList<>();

    public List<OplusAppInfo> getAllTopAppInfos() throws RemoteException {
        return new ArrayList<>(topAppInfos);
    }
}
