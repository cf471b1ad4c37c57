package oa;

import java.util.concurrent.CountDownLatch;

/** Lets a waiting thread block until a task finishes: [b] is the latch that the finish counts down. */
public class g_2 implements kd.d_2 {
    public final Object b = new CountDownLatch(1);
}
