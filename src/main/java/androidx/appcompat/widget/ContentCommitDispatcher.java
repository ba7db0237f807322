/*
 * Adds a commit hook to the request dispatcher; the hook receives the content, its flags and an
 * options bundle, and may claim the content.
 */
package androidx.appcompat.widget;

import android.os.Bundle;

import app.input.InputContentWrapper;
import app.input.RequestDispatcher;

public interface ContentCommitDispatcher extends RequestDispatcher {
    // True when the content was taken and the commit stops here.
    boolean onCommitContent(InputContentWrapper info, int flags, Bundle opts);
}
