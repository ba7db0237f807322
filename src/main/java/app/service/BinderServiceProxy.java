package app.service;

/**
 * A system service reached through its binder interface.
 */
public class BinderServiceProxy<T> {
}
