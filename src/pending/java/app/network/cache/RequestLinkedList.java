package app.network.cache;

import markdown.BlockType;
import markdown.MarkdownLine;

public final class RequestLinkedList {
    public Object first;
    public Object head;
    public String key;
    public Object last;
    public Object next;
    public String name;
    public int size;
    public Object state;
    public Object tail;

    public RequestLinkedList() {
        BlockType blockType = BlockType.NONE;
        this.state = blockType;
        this.head = null;
        this.tail = null;
        this.first = null;
        this.last = null;
        this.next = null;
        this.size = 0;
        this.key = null;
        this.name = "";
    }

    public RequestLinkedList(int unused) {
    }

    // Unlinks flagged lines from the tail, then from the head.
    public void clearRemoved() {
        if ((MarkdownLine) this.head != null) {
            for (MarkdownLine line = (MarkdownLine) this.tail; line != null && line.removed; line = (MarkdownLine) this.tail) {
                MarkdownLine previous = line.previous;
                if (previous == null) {
                    this.head = line.next;
                } else {
                    previous.next = line.next;
                }
                MarkdownLine following = line.next;
                if (following == null) {
                    this.tail = previous;
                } else {
                    following.previous = previous;
                }
                line.next = null;
                line.previous = null;
            }
            this.removeUnlinked();
        }
    }

    // Unlinks flagged lines from the head.
    public void removeUnlinked() {
        for (MarkdownLine line = (MarkdownLine) this.head; line != null && line.removed; line = (MarkdownLine) this.head) {
            MarkdownLine previous = line.previous;
            if (previous == null) {
                this.head = line.next;
            } else {
                previous.next = line.next;
            }
            MarkdownLine following = line.next;
            if (following == null) {
                this.tail = previous;
            } else {
                following.previous = previous;
            }
            line.next = null;
            line.previous = null;
        }
    }

    // Moves the lines up to and including the given one into a new child list.
    public RequestLinkedList append(MarkdownLine markdownNodeContainer) {
        RequestLinkedList requestLinkedList = new RequestLinkedList();
        requestLinkedList.head = (MarkdownLine) this.head;
        requestLinkedList.tail = markdownNodeContainer;
        MarkdownLine following = markdownNodeContainer.next;
        this.head = following;
        markdownNodeContainer.next = null;
        if (following == null) {
            this.tail = null;
        } else {
            following.previous = null;
        }
        if ((RequestLinkedList) this.first == null) {
            this.last = requestLinkedList;
            this.first = requestLinkedList;
        } else {
            ((RequestLinkedList) this.last).next = requestLinkedList;
            this.last = requestLinkedList;
        }
        return requestLinkedList;
    }
}
