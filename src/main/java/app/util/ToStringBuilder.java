/*
 * Builds a "SimpleName{a=1, b=2}" description of an object from name/value entries, added in order
 * by chained add calls.
 */
package app.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Objects;

public final class ToStringBuilder {
    public Object mObject;
    public ArrayList mFields;

    public ToStringBuilder(Object obj) {
        // A null target is rejected at once, because toString needs its class name.
        Objects.requireNonNull(obj, "null reference");
        this.mObject = obj;
        this.mFields = new ArrayList();
    }

    public final ToStringBuilder add(String name, Object value) {
        ArrayList fields = this.mFields;
        // String concatenation turns a null value into "name=null", so null values are recorded
        // rather than rejected.
        String entry = name + "=" + value;
        if (!TextUtils.isEmpty(entry)) {
            fields.add(entry);
            return this;
        }
        throw new IllegalArgumentException("Given String is empty or null");
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(100);
        sb.append(this.mObject.getClass().getSimpleName());
        sb.append('{');
        int size = this.mFields.size();
        // Separators go only between entries: three entries give "A{x=1, y=2, z=3}", and no
        // entries give "A{}".
        for (int i = 0; i < size; i++) {
            sb.append(this.mFields.get(i));
            if (i < size - 1) {
                sb.append(", ");
            }
        }
        sb.append('}');
        return sb.toString();
    }
}
