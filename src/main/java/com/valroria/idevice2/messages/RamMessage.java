/*
 * Event-bus payload with an action code and text, kept as its own type so RamFragment's subscriber
 * receives only these; RamFragment posts action 5.
 */
package com.valroria.idevice2.messages;

public class RamMessage {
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
