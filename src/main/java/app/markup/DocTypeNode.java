/*
 * Doctype token of type 1 that gathers name, public id and system id in three builders. clear
 * empties all three so the same object can be refilled.
 */
package app.markup;

public final class DocTypeNode extends Token {
    public final StringBuilder name = new StringBuilder();
    public final StringBuilder publicId = new StringBuilder();
    public final StringBuilder systemId = new StringBuilder();
    
    public final Token clear () {
        Token.clearBuilder(name);
        Token.clearBuilder(publicId);
        Token.clearBuilder(systemId);
        return this;
    }
    

    
    public DocTypeNode() {
        super(1);
    }
}
