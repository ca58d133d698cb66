package app.text;

import app.map2.q_2;

import markdown.block.e_2;

import yn.h;
import yn.w_2;
import yn.x_2;

public final class CharacterRules implements bo.a_2 {

    public final char symbol;

    public CharacterRules(char symbol) {
        this.symbol = symbol;
    }

    @Override
    public int a(e_2 opener, e_2 closer) {
        // Runs that may both open and close do not match when their combined length is a multiple of three
        if ((opener.d || closer.c) && closer.h % 3 != 0 && (opener.h + closer.h) % 3 == 0) {
            return 0;
        }
        // The result is 2 only when opener.g and closer.g are both at least 2; for example, 3 and
        // 1 give 1.
        return (opener.g < 2 || closer.g < 2) ? 1 : 2;
    }

    @Override
    public void b(x_2 startNode, x_2 endNode, int spacing) {
        String.valueOf(this.symbol);
        q_2 newNode;
        // A spacing of 1 wraps the content in h; any other value wraps it in w_2.
        if (spacing == 1) {
            newNode = new h();
        } else {
            newNode = new w_2();
        }
        // Move every node between the two delimiters into the new node
        q_2 node = (q_2) startNode.f;
        // The walk stops at endNode or when the chain runs out. next is saved before newNode.b
        // moves the node.
        while (node != null && node != endNode) {
            q_2 next = (q_2) node.f;
            newNode.b(node);
            node = next;
        }
        // Neither delimiter node ends up inside newNode.
        startNode.e(newNode);
    }

    @Override
    public char c() {
        return this.symbol;
    }

    @Override
    public char e() {
        return this.symbol;
    }

    @Override
    public int d() {
        return 1;
    }
}
