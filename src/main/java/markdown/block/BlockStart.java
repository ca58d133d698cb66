package markdown.block;

/**
 * Where parsing goes on after a block parser matched a line: at an index or at a column, -1 for the one not given.
 */
public final class BlockStart {

  /**
   * Column is -1 and finished is false, so only the index says where parsing goes on.
   */
  public static BlockStart atIndex(int index) {
    return new BlockStart(index, -1, false);
  }

  public final int index;
  public final int column;
  public final boolean finished;

  public BlockStart(int index, int column, boolean finished) {
    this.index = index;
    this.column = column;
    this.finished = finished;
  }
}
