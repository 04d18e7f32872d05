package L3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.channels.SendChannel;

/**
 * A kotlinx.coroutines SendChannel under its shortened name: h(value) is send(value).
 */
public final class r_2 {
    public SendChannel<Object> channel;

    public Object h(Object value, Continuation<? super Unit> continuation) {
        return channel.send(value, continuation);
    }
}
