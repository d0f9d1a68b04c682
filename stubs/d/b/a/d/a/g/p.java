package d.b.a.d.a.g;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the review library's obfuscated task: complete from the start, successful or not,
 * with a result, and a queue b of listeners that c runs on their executors.
 */
public class p<T> {
    public final Listeners<T> b = new Listeners<>();
    public final boolean successful;
    public final T result;

    public p(boolean successful, T result) {
        this.successful = successful;
        this.result = result;
    }

    public boolean e() {
        return successful;
    }

    public T d() {
        return result;
    }

    public void c() {
        for (f_2<T> entry : b.entries) {
            entry.executor.execute(() -> entry.listener.a(this));
        }
        b.entries.clear();
    }

    public static class Listeners<T> {
        public final List<f_2<T>> entries = new ArrayList<>();

        public void a(f_2<T> entry) {
            entries.add(entry);
        }
    }
}
