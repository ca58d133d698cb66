/*
 * Opening-tag token that prints its attributes after the name when there are any. clear goes
 * through ensureAttributes, which runs Tag's version and then replaces attributes with a new
 * Attributes. A cleared tag therefore starts with an empty set.
 */
package app.markup;

import app.attributes.Attributes;

public final class StartTag extends Tag {
    public StartTag (int type) {
        super(type);
    }
    
 
    public final Token clear () {
        this.ensureAttributes();
        return this;
    }
    
    public final Tag ensureAttributes() {
        super.ensureAttributes();
        // Assigning after the super call discards whatever Tag.ensureAttributes left in the field.
        this.attributes = new Attributes();
        return this;
    }
    
    
    public String toString() {
        Attributes attrs = this.attributes;
        // A null or zero-size attribute set prints just "<name>".
        return attrs != null && attrs.size > 0
            ? "<" + this.tagName() + " " + this.attributes.toString() + ">"
            : "<" + this.tagName() + ">";
    }
}
