/*
 * Holds the content URI of an atom_delegate provider table, parsed once into a shared constant.
 */
package app.synergy;

import android.net.Uri;

public final class AtomDelegateUri {
  public static final Uri ATOM_DELEGATE_URI = Uri.parse("content://com.oplus.atom.db_sys/atom_delegate");
}
