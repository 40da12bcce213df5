/*
 * Holds one help-list entry as three text values: an id, a title and a content, each set on its
 * own.
 */
package com.talvetor.guahao.server.entity;

import java.io.Serializable;

/**
 * One entry of the help list: a question and its answer.
 */
public class HelpItem implements Serializable {
    private static final long serialVersionUID = 4420167385091543276L;

    private String id;
    private String title;
    private String content;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returned exactly as last set, or null if setContent was never called.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
