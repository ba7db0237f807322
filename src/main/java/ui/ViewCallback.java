/*
 * Two callbacks: onView receives a View, and onEvent takes no arguments.
 */
package ui;

import android.view.View;

public interface ViewCallback {
    void onView(View view);

    void onEvent();
}
