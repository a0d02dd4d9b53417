/*
 * Thread that starts itself in its constructor, sleeps for time milliseconds and then posts
 * runnable to handler. Calling stopRunning during the sleep prevents the post, and the flag is
 * volatile so that write is seen. An interrupt during the sleep is caught, and nothing is posted.
 */
package com.selnovel.game.bacay;

import android.os.Handler;

public class CountDownThread extends Thread {

    private Handler handler;
    private Runnable runnable;
    private volatile boolean isAlowToRun;
    private long time;

    CountDownThread(Handler handler, Runnable r, long time) {
        this.handler = handler;
        this.isAlowToRun = true;
        this.time = time;
        this.runnable = r;
        start();
    }

    @Override
    public void run() {
        try {
            sleep(time);
            if (isAlowToRun) {
                handler.post(runnable);
            }
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }
    
    public void stopRunning() {
        this.isAlowToRun = false;
    }
}
