package d.b.a.d.a.g;

/**
 * Stand-in for the review library's obfuscated completion listener of a task.
 */
public interface a<T> {
    void a(p<T> task);
}
