/*
 * Offers committed rich content, such as images from a keyboard, to a dispatcher before the
 * wrapped input connection sees it. If the dispatcher reports the content as handled, the commit
 * stops there. Otherwise it is forwarded unchanged.
 */
package app.input;

import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.appcompat.widget.ContentCommitDispatcher;

public final class ContentCommitConnection extends InputConnectionWrapper {
    public final RequestDispatcher callback;

    public ContentCommitConnection(InputConnection inputConnection, RequestDispatcher callback) {
        // false means the wrapped target connection cannot be replaced later.
        super(inputConnection, false);
        this.callback = callback;
    }

    @Override
    public final boolean commitContent(InputContentInfo iinfo, int flags, Bundle opts) {
        RequestDispatcher callback = this.callback;
        // A null content info reaches the dispatcher as null rather than as a wrapper around
        // nothing.
        InputContentWrapper save = iinfo == null ? null : new InputContentWrapper(new InputContentWrapper.InputContentInfoImpl(iinfo));
        // The dispatcher must be a ContentCommitDispatcher, or this cast throws ClassCastException.
        if (((ContentCommitDispatcher) callback).onCommitContent(save, flags, opts))
            return true;
        return super.commitContent(iinfo, flags, opts);
    }
}
