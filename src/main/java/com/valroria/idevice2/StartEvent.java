package com.valroria.idevice2;

/**
 * EventBus payload that MainActivity2 posts once its pages exist.
 */
public class StartEvent {
    private int action;

    public void setAction(int action) {
        this.action = action;
    }
}
