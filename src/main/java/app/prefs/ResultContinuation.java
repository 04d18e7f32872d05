package app.prefs;

import x3.c_2;

public final class ResultContinuation extends c_2 {
    public Object result;
    public int label;
    public PrefsLoader state;
    public final PrefsLoader outer;

    public ResultContinuation(PrefsLoader _this, c_2 completion) {
        super(completion);
        this.outer = _this;
    }

    @Override
    public final Object n(Object $result) {
        this.result = $result;
        label |= Integer.MIN_VALUE;
        return outer.load(null, this);
    }
}
