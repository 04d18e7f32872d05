/*
 * Base for a unit of work: subclasses implement execute, and the listener is set once at
 * construction.
 */
package app.concurrent;

public abstract class Task {

    public final TaskListener listener;

    public Task(TaskListener listener){
        this.listener = listener;
    }

    public abstract void execute();
}
