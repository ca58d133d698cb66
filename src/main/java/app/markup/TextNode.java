/*
 * Token that carries a single text string. clear sets it to null, so toString returns null until
 * text is assigned again.
 */
package app.markup;

public class TextNode extends Token{
    public String text;
    
    public final Token  clear () {
        this.text = null;
        return this;
    }
    
    public String toString() {
        return this.text;
    }
    
    public TextNode(int type) {
        super(type);
    }
}
