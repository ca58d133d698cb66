/*
 * Holds one bracket entry: its content node, start index and image flag, plus links to a delimiter
 * and the previous bracket, forming a backward-linked list. Only active (initially true) and
 * matched (initially false) can change.
 */
package markdown.block;

import yn.x_2;

public final class BracketNode {
  public final x_2 content;

  public final int startIndex;

  public final boolean isImage;

  public final BracketNode previous;

  public final DelimiterNode delimiter;

  public boolean active = true;

  public boolean matched = false;

  public BracketNode(
          x_2 content,
          int startIndex,
          BracketNode previous,
          DelimiterNode delimiter,
          boolean isImage) {
    this.content = content;
    this.startIndex = startIndex;
    this.isImage = isImage;
    this.previous = previous;
    this.delimiter = delimiter;
  }
}
