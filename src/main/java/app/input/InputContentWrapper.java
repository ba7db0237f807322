/*
 * Wraps platform InputContentInfo objects behind a small interface. The nested implementation
 * casts an untyped object to InputContentInfo, so passing any other type throws
 * ClassCastException.
 */
package app.input;

import android.view.inputmethod.InputContentInfo;

public final class InputContentWrapper  {
    public final ContentInfoApi impl;

    public InputContentWrapper(ContentInfoApi impl) {
        this.impl = impl;
    }

    public static final class InputContentInfoImpl implements ContentInfoApi {
        public final InputContentInfo contentInfo;

        public InputContentInfoImpl(Object object) {
            this.contentInfo = (InputContentInfo) object;
        }

        public final Object getContentInfo() {
            return contentInfo;
        }

        public final void requestPermission() {
            // On Android this asks for temporary read access to the content URI the input method
            // provided.
            contentInfo.requestPermission();
        }
    }

    public interface ContentInfoApi {

    }
}
