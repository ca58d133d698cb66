/*
 * Pairs an integer code with a message and prints them as "code: message". The kind field records
 * which constructor ran: 0 for the plain pair, 1 for the formatted and no-arg forms. Both kinds
 * print the same way.
 */
package app.label;

public final class LabeledValue {
    public final int kind;

    public LabeledValue (int code, String message) {
        this.kind = 0;
        this.code = code;
        this.message = message;
    }

    public LabeledValue () {
        this.kind = 1;
    }

    /**
     * Kinds 0 and 1 print "code: message"; the no-arg constructor is also kind 1, so it prints "0:
     * null".
     */
    public String toString () {
        switch (this.kind) {
            case 0 :
            case 1 : return this.code + ": " + this.message;
            default : return super.toString();
        }
    }

    public LabeledValue (int code, String format, Object[] args) {
        this.kind = 1;
        // String.format throws IllegalFormatException when the format and args do not fit
        // together.
        this.message = String.format(format, args);
        this.code = code;
    }

    
    /**
     * Public and mutable, so code and message can be changed after construction.
     */
    public int code;
    public String message;
}
