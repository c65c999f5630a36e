package com.valroria.idevice2.messages;

/**
 * A separate EventBus type, so RamFragment's ticks (Actions.RAM_USE_RATE) reach only its own
 * subscriber.
 */
public class RamMessage {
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
