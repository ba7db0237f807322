package executor;

/**
 * The Router's callback handler.
 */
public final class CallbackExecutor {
}
