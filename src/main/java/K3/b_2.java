/*
 * Acts as a coroutine context element stored under the CoroutineExceptionHandler key. Its s method
 * passes a throwable to the uncaught-exception pre-handler of Thread, and does this only on API 26
 * and 27. The reflective lookup result is cached in _preHandler, whether or not the method was
 * found, so later calls skip the lookup.
 */
package K3;

import kotlinx.coroutines.CoroutineExceptionHandler;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.AbstractCoroutineContextElement;

import v3.i_2;

public final class b_2 extends AbstractCoroutineContextElement implements i_2 {

    public final void s(Throwable t) throws IllegalAccessException, InvocationTargetException {
        // the pre-handler is only looked up on API 26 and 27
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // _preHandler still pointing at this means the method was not looked up yet
            Method method = null;
            // A cached null means an earlier lookup failed, and it is kept, so the lookup is never
            // retried.
            if (_preHandler != this) {
                method = (Method) _preHandler;
            } else {
                try {
                    method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                    // invoke(null) below passes no receiver, so only a public static method is
                    // kept.
                    if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers())) {
                        method = null;
                    }
                } catch (Throwable e) {
                    method = null;
                }

                _preHandler = method;
            }

            Object result = null;
            if (method != null) {
                result = method.invoke(null);
            }

            Thread.UncaughtExceptionHandler handler = null;
            // A null result fails instanceof, so nothing is called.
            if (result instanceof Thread.UncaughtExceptionHandler) {
                handler = (Thread.UncaughtExceptionHandler) result;
            }
            if (handler != null) {
                handler.uncaughtException(Thread.currentThread(), t);
            }
        }
    }

    private volatile Object _preHandler = this;

    public b_2() {
        super(CoroutineExceptionHandler.Key);
    }
}
