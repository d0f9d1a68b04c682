package d.b.a.d.a.g;

import java.util.concurrent.Executor;

/**
 * Stand-in for the review library's obfuscated executors: a runs each command at once.
 */
public class d_2 {
    public static final Executor a = Runnable::run;
}
