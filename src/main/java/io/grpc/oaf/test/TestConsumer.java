/*
 * Declares an abstract Android Service with no members of its own.
 */
package io.grpc.oaf.test;

import android.app.Service;

public abstract class TestConsumer extends Service {
}
