/*
 * Declaration token of type 6 that holds no state of its own, so clear just returns itself.
 */
package app.markup;

public final class DeclarationNode extends Token {
    
    
    public final Token clear () {
        return this;
    }
    
    
    public DeclarationNode() {
        super(6);
    }
}
