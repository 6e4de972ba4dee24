package com.brinotia.innotechpush.bean;

/**
 * One push message as handed to the app's PushReciver.
 */
public class BrinotiaMessage {
    private String messageId;
    private String title;
    private String content;
    /**
     * The message's extra as sent by the server; the notification click passes the same text as
     * "extra".
     */
    private String custom;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    @Override
    public String toString() {
        // Includes content and custom, so logging it logs the whole message.
        return "BrinotiaMessage{id=" + messageId + ", title=" + title + ", content=" + content + ", custom=" + custom + "}";
    }
}
