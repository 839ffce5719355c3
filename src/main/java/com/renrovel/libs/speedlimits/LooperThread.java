package com.renrovel.libs.speedlimits;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * Class that enables other classes to use same thread for callbacks instead of creating new thread
 */
public class LooperThread extends Thread{

    private static volatile LooperThread instance;
    private Handler handler;
    // wait untill we have instance of handler
    private CountDownLatch readyLatch = new CountDownLatch(1);

    // Singleton
    private LooperThread(){
    }

    /**
     * The thread is started as soon as it is created, so its looper is being prepared before any
     * caller can ask for the handler.
     */
    public static LooperThread getInstance(){
        if(instance == null){
            synchronized (LooperThread.class){
                if(instance == null){
                    instance = new LooperThread();
                    instance.start();
                }
            }
        }

        return instance;
    }

    @Override
    public void run() {
        try{
            // Looper.prepare must come before the Handler is created, because a Handler built
            // without arguments binds to the current thread's looper.
            Looper.prepare();
            handler = new Handler();
            // handler is ready, release the lock
            readyLatch.countDown();
            // Looper.loop blocks until the looper quits, which keeps this thread alive to run
            // posted callbacks.
            Looper.loop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks the caller until run has created the handler.
     */
    public Handler getHandler(){
        try {
            // wait for handler to be intialised
            // initialisation might be waiting for looper to start
            readyLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return handler;
    }
}
