/*
 * Runs the app's coroutine start helper, its JsonNull serializer and its JSON formatter against
 * the real Kotlin and kotlinx libraries. recorder() stands in for a caller's continuation and
 * keeps whatever start() resumes it with.
 */
package app.coroutine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import app.alravik.JsonNullSerializer;
import app.json.JsonFormatter;
import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;

/** The app/** helpers on the real libraries: kotlinx starters, kotlinx-serialization, JSON. */
public class CoroutineStartersTest {

    private static Continuation<Object> recorder(final AtomicReference<Object> into) {
        return new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                into.set(result);
            }
        };
    }

    @Test
    public void startRunsTheBlockAndResumesWithItsValue() {
        AtomicReference<Object> got = new AtomicReference<>();
        CoroutineStartersKt.start((Function1<Object, Object>) c -> "done", recorder(got));
        // On the JVM a successful kotlin.Result is passed as the bare value, so the recorder holds
        // the string itself.
        assertEquals("done", got.get());
    }

    @Test
    public void aThrowingBlockResumesWithTheFailure() {
        AtomicReference<Object> got = new AtomicReference<>();
        final IllegalStateException boom = new IllegalStateException("boom");
        CoroutineStartersKt.start((Function1<Object, Object>) c -> {
            throw boom;
        }, recorder(got));
        // A failure arrives wrapped in Result.Failure, whose exception must be the very object the
        // block threw.
        assertSame(boom, ((Result.Failure) got.get()).exception);
    }

    @Test
    public void serializerAndFormatterWork() {
        assertEquals("kotlinx.serialization.json.JsonNull", JsonNullSerializer.INSTANCE.getDescriptor().getSerialName());
        // formatOrEmpty pretty-prints with a space after each colon, and gives an empty string for
        // input it cannot parse.
        assertTrue(JsonFormatter.formatOrEmpty("{\"a\":1}").contains("\"a\": 1"));
        assertEquals("", JsonFormatter.formatOrEmpty("[not json"));
    }
}
