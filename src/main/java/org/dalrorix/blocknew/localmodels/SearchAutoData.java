/*
 * Plain holder of one history string; content stays null until setContent is called.
 */
package org.dalrorix.blocknew.localmodels;

/**
 * One entry of a screen's search history; setContent returns the entry so it can be added at once.
 */
public class SearchAutoData {
    private String content;

    public String getContent() {
        return content;
    }

    public SearchAutoData setContent(String content) {
        this.content = content;
        return this;
    }
}
