/*
 * Static helpers that chain appends onto a StringBuilder, plus a mapping from a relay task-type
 * number to its log label.
 */
package androidx.activity.result;

/**
 * Static string builders, and the log label of a relay task type.
 */
public final class StringHelpers {
    private StringHelpers() {
    }

    // Unlike new StringBuilder(s), a null s gives "null" instead of throwing.
    public static StringBuilder builder(String s) {
        return new StringBuilder().append(s);
    }

    /**
     * Appends s, then c, then t, to sb in that order and returns nothing, so the caller keeps
     * using its own reference.
     */
    public static void append(StringBuilder sb, String s, char c, String t) {
        sb.append(s).append(c).append(t);
    }

    /**
     * Appends i and then c, then closes the builder; for example, a builder holding "len=" with i
     * 5 and c ')' gives "len=5)".
     */
    public static String finish(StringBuilder sb, int i, char c) {
        return sb.append(i).append(c).toString();
    }

    /**
     * A null argument shows up as "null", as in the one-argument builder.
     */
    public static StringBuilder builder(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    // Task types 1 to 5 as the relay managers set them; 0 stands for no task type.
    public static String taskTypeName(int taskType) {
        // Any value outside 1 to 5, such as 0 or 6, falls to the default and yields the
        // four-letter text "null", not a null reference.
        switch (taskType) {
            case 1:
                return "PC_EVENT";
            case 2:
                return "EVENT";
            case 3:
                return "EVENT_DATA";
            case 4:
                return "DATA";
            case 5:
                return "CAST_MATERIAL";
            default:
                return "null";
        }
    }
}
