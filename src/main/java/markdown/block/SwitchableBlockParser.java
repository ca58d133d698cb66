package markdown.block;

import markdown.block.g_2;
import yn.y_2;

/**
 * Block parser with two variants: kind 1 wraps a {@code y_2} block and never continues; any other kind wraps a
 * {@code yn.g_2} block, can contain any block and continues at the current index on every line.
 */
public final class SwitchableBlockParser extends ao.a_2 {
  public final int kind;
  public final yn.a_2 delegate;

  public SwitchableBlockParser(int kind) {
    this.kind = kind;
    // Only 1 selects y_2; 0 and every other value select yn.g_2.
    switch (kind) {
      case 1:
        delegate = new y_2();
        return;
      default:
        delegate = new yn.g_2();
        return;
    }
  }

  @Override
  public final yn.a_2 e() {
    return delegate;
  }

  @Override
  public final BlockStart h(g_2 state) {
    // Only kind 0 continues; kind 1 and any other value return null.
    switch (kind) {
      case 0:
        return BlockStart.atIndex(state.b);
      default:
        return null;
    }
  }

  @Override
  public void a(CharSequence line) {
    // Neither variant keeps added lines
  }

  private void consumeText(CharSequence line) {
  }

  @Override
  public boolean b(yn.a_2 other) {
    // Kind 0 answers true for every block. Other kinds use the superclass answer, as f does below.
    switch (kind) {
      case 0:
        return true;
      default:
        return super.b(other);
    }
  }

  @Override
  public boolean f() {
    switch (kind) {
      case 0:
        return true;
      default:
        return super.f();
    }
  }
}
