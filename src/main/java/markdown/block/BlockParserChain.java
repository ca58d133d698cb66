package markdown.block;

/**
 * Block parsers together with the index and column they start at, -1 when not set.
 */
public final class BlockParserChain {
  public final ao.a_2[] parsers;

  public int lineIndex = -1;
  public int columnIndex = -1;
  public boolean closed = false;

  /**
   * Keeps the array as passed, so later changes to it show here.
   */
  public BlockParserChain(ao.a_2... parsers) {
    this.parsers = parsers;
  }
}
