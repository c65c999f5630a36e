/*
 * Event-bus payload with an action code and optional text; CpuFragment posts action 4 each second
 * to refresh its CPU pie.
 */
package com.valroria.idevice2.messages;

public class MessageEvent {
    private int Actions;
    private String content;

    public int getActions() {
        return Actions;
    }

    public void setActions(int actions) {
        Actions = actions;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
