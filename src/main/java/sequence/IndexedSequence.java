/*
 * Sequence that adds select(int), which returns another Sequence.
 */
package sequence;

public interface IndexedSequence extends Sequence {
    Sequence select(int from);
}
