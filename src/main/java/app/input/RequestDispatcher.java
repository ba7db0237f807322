package app.input;

/**
 * Takes content an input method commits.
 */
public interface RequestDispatcher {
}
