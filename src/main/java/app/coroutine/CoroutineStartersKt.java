/*
 * Starts coroutines by building one from a suspend lambda, with receiverContinuation as its
 * completion. The coroutine then goes through the context's interceptor and is resumed with Unit.
 * If building or dispatching throws, the failure goes first to receiverContinuation and is then
 * rethrown to the caller.
 */
package app.coroutine;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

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
            // Unlike start, the continuation already exists; it is only intercepted and resumed
            // with Unit.
            Continuation<Unit> continuation2 = IntrinsicsKt.intercepted(continuation);
            Result.Companion result = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith(continuation2, Unit.INSTANCE, (Function1)null);
        }
        catch (Throwable exception) {
            CoroutineStartersKt.failWith(receiverContinuation, exception);
        }
    }

    public static final void failWith(Continuation receiverContinuation, Throwable exception) {
        Result.Companion result = Result.Companion;
        // Resuming first lets the awaiting side see the failure before the exception unwinds the
        // starter.
        receiverContinuation.resumeWith(ResultKt.createFailure(exception));
        // rethrows the exception unchanged, checked or not
        throw CoroutineStartersKt.<RuntimeException>sneakyThrow(exception);
    }

    public static final void start(Function1 function1, Continuation receiverContinuation) {
        try {
            // createCoroutineUnintercepted wraps function1 with receiverContinuation as
            // completion, so the coroutine's final value or exception is delivered there.
            Continuation<Unit> continuation = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(function1, receiverContinuation));
            Result.Companion result = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith(continuation, Unit.INSTANCE, (Function1)null);
        }
        catch (Throwable exception) {
            CoroutineStartersKt.failWith(receiverContinuation, exception);
        }
    }

    public static final void startWithReceiver(Function2 block, Object receiver, Continuation receiverContinuation, Function1 disposeOnCancellation) {
        try {
            Continuation<Unit> continuation = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, receiverContinuation));
            Result.Companion result = Result.Companion;
            // As in start, but the block also gets receiver; disposeOnCancellation is forwarded as
            // the onCancellation argument, and null means none.
            DispatchedContinuationKt.resumeCancellableWith(continuation, Unit.INSTANCE, disposeOnCancellation);
        }
        catch (Throwable exception) {
            CoroutineStartersKt.failWith(receiverContinuation, exception);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
