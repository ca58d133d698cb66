/*
 * Tag that prints as "</" + tagName() + ">", with its token type chosen by the caller.
 */
package app.markup;

public final class EndTag extends Tag {
    public EndTag(int type) {
        super(type);
    }
    
    
    public String toString() {
        return "</" + tagName() + ">";
    }
}
