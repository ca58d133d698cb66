/*
 * Text token that prints its text wrapped in CDATA markers. It hands a builder already holding
 * "<![CDATA[", the text and the closing "]]>" to ComposeUtils.appendStrings.
 */
package app.markup;

import app.compose.ComposeUtils;

public final class CDataNode extends TextNode {
    public CDataNode(int type) {
        super(type);
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("<![CDATA[");
        return ComposeUtils.appendStrings(this.text, "]]>", builder);
    }
}
