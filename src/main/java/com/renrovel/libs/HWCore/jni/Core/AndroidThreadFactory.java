package com.renrovel.libs.HWCore.jni.Core;

import java.util.concurrent.ThreadFactory;

/**
 * Creates a plain thread for each runnable.
 */
public class AndroidThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable r) {

        // Wrap the given runnable before handing it to the new thread
        Runnable dReferencedRunnable = new Runnable(){

            @Override
            public void run() {
                // Delegates directly. The wrapper adds no behaviour of its own.
                r.run();
            }
        };

        return new Thread(dReferencedRunnable);
    }
}
