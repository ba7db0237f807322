package androidx.appcompat.widget;

import android.os.Bundle;

import app.input.InputContentWrapper;
import app.input.RequestDispatcher;

public interface j_2 extends RequestDispatcher {
    // True when the content was taken and the commit stops here.
    boolean a(InputContentWrapper info, int flags, Bundle opts);
}
