package com.valroria.idevice2.messages;

/**
 * EventBus payload; CpuFragment posts it with Actions.CPU_USE_RATE as a one-second tick.
 */
public class MessageEvent {
    private int actions;
    private String content;

    public int getActions() {
        return actions;
    }

    public void setActions(int actions) {
        this.actions = actions;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
