/*
 * Continuation for PrefsLoader.load. invokeSuspend stores the resumed result, sets the top bit of
 * label, and calls load again with a null argument and itself, so load continues from the state
 * saved here.
 */
package app.prefs;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public PrefsLoader state;
    public final PrefsLoader outer;

    public ResultContinuation(PrefsLoader _this, Continuation<Object> completion) {
        super(completion);
        this.outer = _this;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        label |= Integer.MIN_VALUE;
        return outer.load(null, this);
    }
}
