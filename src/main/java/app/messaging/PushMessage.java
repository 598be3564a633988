/*
 * Holds one push message as an immutable record. It carries timing, ids, kind, target platform,
 * display text, delivery settings (ttl, priority, topic), event type, link and image. Every field
 * is final and is set once by the constructor.
 */
package app.messaging;

public final class PushMessage {
    public final long sentTime;
    public final MessageKind kind;
    public final PlatformOs os;
    public final String body;
    public final String image;
    public final String link;
    public final String messageId;
    public final int priority;
    public final String senderId;
    public final String title;
    public final int ttl;
    public final String topic;
    public final MessageEventType event;
    public static final int DEFAULT_SEQUENCE = 0;

    static {
        MessageKind defaultKind = MessageKind.UNKNOWN;
        PlatformOs defaultOs = PlatformOs.UNKNOWN_OS;
        MessageEventType defaultEvent = MessageEventType.UNKNOWN_EVENT;
    }

    /**
     * Arguments are stored as given, in an order that differs from the field list. Nothing is
     * checked, so null strings or enums pass straight through.
     */
    public PushMessage(long sentTime, String messageId, String senderId, MessageKind kind, PlatformOs os, String title, String body, int ttl, int priority, String topic, MessageEventType event, String link, String image) {
        this.sentTime = sentTime;
        this.messageId = messageId;
        this.senderId = senderId;
        this.kind = kind;
        this.os = os;
        this.title = title;
        this.body = body;
        this.ttl = ttl;
        this.priority = priority;
        this.topic = topic;
        this.event = event;
        this.link = link;
        this.image = image;
    }
}
