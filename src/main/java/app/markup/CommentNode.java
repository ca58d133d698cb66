/*
 * Comment token, constructed with type 4, that collects its body in data and prints it between
 * "<!--" and "-->". clear empties data through Token.clearBuilder and returns this token for
 * reuse.
 */
package app.markup;

public final class CommentNode extends Token {
    public final StringBuilder data = new StringBuilder();
    
    public final Token clear () {
        Token.clearBuilder(data);
        return this;
    }
    
    public String toString() {
        return "<!--" + data.toString() + "-->";
    }
    
    
    public CommentNode() {
        super(4);
    }
}
