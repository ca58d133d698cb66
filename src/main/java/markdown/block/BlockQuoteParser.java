/*
 * Checks for a '>' at the given index of state.a and, from h, returns a column-only BlockStart at
 * state.c + state.g + 1, one further when a tab or space follows the '>'; otherwise h returns
 * null.
 */
package markdown.block;

import markdown.block.g_2;

/**
 * Parser for block quotes.
 */
public final class BlockQuoteParser extends ao.a_2 {

  /**
   * Needs state.g below 4 and an index inside the line, so an index at or past the end gives false
   * instead of throwing.
   */
  public static boolean isBlockQuoteMarker(g_2 state, int index) {
    CharSequence line = state.a;
    return state.g < 4
            && index < line.length()
            && line.charAt(index) == '>';
  }

  public final yn.b_2 state = new yn.b_2();

  @Override
  public final yn.a_2 e() {
    return state;
  }

  @Override
  public final BlockStart h(g_2 state) {
    int nextNonSpace = state.e;
    if (isBlockQuoteMarker(state, nextNonSpace)) {
      int newColumn = state.c + state.g + 1;
      CharSequence line = state.a;
      // A tab or space after the marker belongs to the marker
      if (nextNonSpace + 1 < line.length()) {
        char c = line.charAt(nextNonSpace + 1);
        if (c == '\t' || c == ' ') {
          newColumn++;
        }
      }
      return new BlockStart(-1, newColumn, false);
    } else {
      return null;
    }
  }
}
