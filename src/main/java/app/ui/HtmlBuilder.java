package app.ui;

/**
 * <h3>HtmlBuilder: </h3> simple html text builder
 * 
 */
final class HtmlBuilder {
    StringBuffer buffer;

    private boolean started, pendingBreak;

    /**
     * <h3>HtmlBuilder: </h3> default constructor
     */
    public HtmlBuilder(TemplateEditor te) {
        buffer = new StringBuffer();
        started = false;
        pendingBreak = false;
    }

    /**
     * <h3>appendText: </h3> appends escaped text to the current element
     */
    public final void appendText(String text) {
        startBlock();

        int length = text.length();
        // True right after a plain space, so runs alternate: two spaces give " &nbsp;", three give
        // " &nbsp; ".
        boolean nonBreakingSpace = false;
        for (int i = 0; i < length; ++i) {
            char ch = text.charAt(i);
            if (ch == ' ') {
                if (nonBreakingSpace) {
                    nonBreakingSpace = false;
                    buffer.append("&nbsp;");
                } else {
                    nonBreakingSpace = true;
                    buffer.append(' ');
                }
            } else {
                nonBreakingSpace = false;
                switch (ch) {
                case '<': {
                    buffer.append("&lt;");
                    break;
                }

                case '>': {
                    buffer.append("&gt;");
                    break;
                }

                case '"': {
                    buffer.append("&quot;");
                    break;
                }

                case '&': {
                    buffer.append("&amp;");
                    break;
                }

                // Newline becomes a br tag with the newline kept after it.
                case '\n': {
                    // The line break is kept after the tag
                    buffer.append("<br>");
                    buffer.append(ch);
                    break;
                }

                default: {
                    int unicode = 0xFFFF & ch;
                    // Characters from 160 upward become numeric references, e.g. 233 gives
                    // "&#233;"; lower ones are copied unchanged.
                    if (unicode < 160) {
                        buffer.append(ch);
                    } else {
                        buffer.append("&#");
                        buffer.append(new Integer(unicode).toString());
                        buffer.append(';');
                    }
                    break;
                }
                }
            }
        }

    }

    /**
     * <h3>toString: </h3> converts to html string
     */
    @Override
    public final String toString() {
        return buffer.toString();
    }

    /**
     * Emits a pending paragraph break before new content; a break is never written before content
     * follows it.
     */
    private void startBlock() {
        if (pendingBreak) {
            buffer.append("<br><br>");
            pendingBreak = false;
        }
        started = true;
    }

    /**
     * <h3>bold: </h3> starts bold text
     */
    public final void bold() {
        startBlock();
        buffer.append("<b>");
    }

    /**
     * <h3>endBold: </h3> ends bold text
     */
    public final void endBold() {
        buffer.append("</b>");
    }

    /**
     * <h3>italic: </h3> starts italic text
     */
    public final void italic() {
        startBlock();
        buffer.append("<em>");
    }

    /**
     * <h3>endItalic: </h3> ends italic text
     */
    public final void endItalic() {
        buffer.append("</em>");
    }

    /**
     * <h3>startQuote: </h3> starts quotation
     */
    public final void startQuote() {
        // A quote drops any pending break and counts as started content.
        buffer.append("<blockquote>");
        pendingBreak = false;
        started = true;
    }

    /**
     * <h3>endQuote: </h3> ends quotation
     */
    public final void endQuote() {
        buffer.append("</blockquote>");
        // After a quote, markParagraph has no effect until new content starts a block.
        started = false;
    }

    /**
     * <h3>markParagraph: </h3> marks the paragraph
     */
    public final void markParagraph() {
        // Only records the break; startBlock writes it, so a trailing mark adds nothing.
        if (started) {
            pendingBreak = true;
        }
    }

    /**
     * <h3>append: </h3> appends raw text to the current element
     */
    public final void append(String text) {
        // Raw text is not escaped.
        startBlock();
        buffer.append(text);
    }
}
