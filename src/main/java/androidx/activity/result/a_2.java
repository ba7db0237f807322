package androidx.activity.result;

/**
 * Static string builders, and the log label of a relay task type.
 */
public final class a_2 {
    private a_2() {
    }

    // Unlike new StringBuilder(s), a null s gives "null" instead of throwing.
    public static StringBuilder q(String s) {
        return new StringBuilder().append(s);
    }

    public static void z(StringBuilder sb, String s, char c, String t) {
        sb.append(s).append(c).append(t);
    }

    public static String o(StringBuilder sb, int i, char c) {
        return sb.append(i).append(c).toString();
    }

    public static StringBuilder s(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static String m(String a, String b) {
        return a + b;
    }

    // Task types 1 to 5 as the relay managers set them; 0 stands for no task type.
    public static String C(int taskType) {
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
