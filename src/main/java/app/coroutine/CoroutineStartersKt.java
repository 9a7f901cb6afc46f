package app.coroutine;

import e7.final__2;
import e7.super__2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.for__2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.catch__2;

public abstract class CoroutineStartersKt {
    // bit 4 of the mask leaves disposeOnCancellation out
    public static void startWithReceiverDefault(Function2 block, Object receiver, Continuation receiverContinuation, Function1 disposeOnCancellation, int mask, Object unused) {
        if ((mask & 4) != 0) {
            disposeOnCancellation = null;
        }

        CoroutineStartersKt.startWithReceiver(block, receiver, receiverContinuation, disposeOnCancellation);
    }

    public static final void resumeIntercepted(Continuation continuation, Continuation receiverContinuation) {
        try {
            Continuation<Unit> continuation2 = for__2.new__3(continuation);
            final__2.if__2 result = final__2.Companion;
            catch__2.new__3(continuation2, final__2.constructor_impl(Unit.INSTANCE), (Function1)null, 2, null);
        }
        catch (Throwable exception) {
            CoroutineStartersKt.failWith(receiverContinuation, exception);
        }
    }

    /**
     * Resumes receiverContinuation with a value built from exception, then rethrows that same
     * exception; it never returns normally.
     */
    public static final void failWith(Continuation receiverContinuation, Throwable exception) {
        final__2.if__2 result = final__2.Companion;
        receiverContinuation.resumeWith(final__2.constructor_impl(super__2.if__4(exception)));
        // rethrows the exception unchanged, checked or not
        throw CoroutineStartersKt.<RuntimeException>sneakyThrow(exception);
    }

    /**
     * Anything thrown while building or resuming the continuation goes to failWith, so
     * receiverContinuation is resumed and the caller still sees the throw.
     */
    public static final void start(Function1 function1, Continuation receiverContinuation) {
        try {
            Continuation<Unit> continuation = for__2.new__3(for__2.if__4(function1, receiverContinuation));
            final__2.if__2 result = final__2.Companion;
            catch__2.new__3(continuation, final__2.constructor_impl(Unit.INSTANCE), (Function1)null, 2, null);
        }
        catch (Throwable exception) {
            CoroutineStartersKt.failWith(receiverContinuation, exception);
        }
    }

    /**
     * disposeOnCancellation may be null and is passed through unchanged.
     */
    public static final void startWithReceiver(Function2 block, Object receiver, Continuation receiverContinuation, Function1 disposeOnCancellation) {
        try {
            Continuation<Unit> continuation = for__2.new__3(for__2.for__4(block, receiver, receiverContinuation));
            final__2.if__2 result = final__2.Companion;
            catch__2.for__4(continuation, final__2.constructor_impl(Unit.INSTANCE), disposeOnCancellation);
        }
        catch (Throwable exception) {
            CoroutineStartersKt.failWith(receiverContinuation, exception);
        }
    }

    /**
     * The cast to T is erased at runtime, so any Throwable passes through unwrapped. The
     * RuntimeException return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
