/*
 * Thin top-level wrappers over Kotlin standard string functions, each with fixed arguments such as
 * case sensitivity, a '/' replacement, the '0' pad character or the text "Infinity". They keep no
 * state and do not call one another.
 */
package kotlin.text

public fun a(sequence: CharSequence, char: Char): Boolean {
    return sequence.contains(char, false)
}

public fun b(string: String): String {
    return string.drop(1)
}

public fun c(sequence: CharSequence, char: Char): Boolean {
    return sequence.endsWith(char, false)
}

public fun d(string: String, suffix: String): Boolean {
    return string.endsWith(suffix, false)
}

/**
 * Bit 2 of [defaultMask] selects the default start index 0 instead of [startIndex].
 */
public fun e(sequence: CharSequence, char: Char, startIndex: Int, defaultMask: Int): Int {
    // For example, mask 2 with startIndex 5 searches from 0, while mask 0 searches from 5. The
    // result is -1 when the char is absent.
    return sequence.indexOf(char, if (defaultMask and 2 != 0) 0 else startIndex, false)
}

public fun f(string: String, length: Int): String {
    // Pads only when the string is shorter: f("7", 3) gives "007", and "1234" stays unchanged.
    return string.padStart(length, '0')
}

public fun g(string: String, offset: Int, length: Int): Boolean {
    // The match ignores case, so g("-inf", 1, 3) compares "inf" with "Inf" and returns true.
    return string.regionMatches(offset, "Infinity", 0, length, true)
}

public fun h(count: Int): String {
    return "[]".repeat(count)
}

public fun i(string: String, char: Char): String {
    return string.replace(char, '/', false)
}

public fun j(string: String, oldValue: String): String {
    return string.replace(oldValue, "/", false)
}

public fun k(sequence: CharSequence, chars: CharArray): List<String> {
    return sequence.split(*chars)
}

public fun l(sequence: CharSequence): Boolean {
    return sequence.startsWith('-', false)
}

public fun m(string: String): Boolean {
    return string.startsWith("+", false)
}

public fun n(string: String): String {
    return string.substringAfter('$')
}

public fun o(string: String, delimiter: String): String {
    return string.substringAfter(delimiter)
}

public fun p(string: String): String {
    // Gives "" when there is no '.', whereas q returns the whole string.
    return string.substringAfterLast('.', "")
}

public fun q(string: String): String {
    return string.substringAfterLast('.')
}

public fun r(string: String): String {
    return string.substringBeforeLast(".")
}
