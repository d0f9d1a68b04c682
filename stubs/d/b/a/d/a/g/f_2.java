package d.b.a.d.a.g;

import java.util.concurrent.Executor;

/**
 * Stand-in for the review library's obfuscated listener entry: a listener and the executor it
 * runs on.
 */
public class f_2<T> {
    public final Executor executor;
    public final a<T> listener;

    public f_2(Executor executor, a<T> listener) {
        this.executor = executor;
        this.listener = listener;
    }
}
