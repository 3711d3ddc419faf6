/*
 * Runnable that hands its stored map to the subclass's execute and does nothing when the map is
 * null.
 */
package com.weltetia.jdma.tracking;

import java.util.HashMap;

public abstract class MapTask implements Runnable {

    private HashMap<String, String> params;

    public MapTask(HashMap<String, String> params) {
        this.params = params;
    }

    @Override
    public void run() {
        if(params != null) {
            execute(params);
        }
    }

    public abstract void execute(HashMap<String, String> result);
}
