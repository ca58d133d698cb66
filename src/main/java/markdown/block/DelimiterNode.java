/*
 * Holds one delimiter character as a node in a doubly linked list. The constructor sets only the
 * previous link, so next stays null until it is assigned from outside.
 */
package markdown.block;

import yn.x_2;

public final class DelimiterNode {

  /**
   * Previous delimiter
   */
  public DelimiterNode previous;

  /**
   * Next delimiter
   */
  public DelimiterNode next;

  /**
   * The delimiter character.
   */
  public final char marker;

  public final x_2 content;

  public int count;

  public int originalCount;

  public final boolean canOpen;
  public final boolean canClose;

  public DelimiterNode(x_2 content, char delimiterChar, boolean canOpen, boolean canClose, DelimiterNode previous) {
    // Both counts start at one and both stay writable, so originalCount keeps its starting value
    // only as long as nothing reassigns it.
    this.count = 1;
    this.originalCount = 1;
    this.content = content;
    this.marker = delimiterChar;
    this.canOpen = canOpen;
    this.canClose = canClose;
    this.previous = previous;
  }
}
