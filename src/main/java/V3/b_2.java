package V3;

/**
 * A named queue of tasks on the task runner a (OkHttp's TaskQueue). e(task) schedules a task.
 */
public final class b_2 {
    public final c_2 a;
    public final String b;

    public b_2(c_2 runner, String name) {
        this.a = runner;
        this.b = name;
    }

    public void e(a_2 task) {
        task.c = this;
        synchronized (a) {
            a.ready.add(task);
        }
    }

    @Override
    public String toString() {
        return b;
    }
}
