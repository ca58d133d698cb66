/*
 * Collects the lines of a pipe-delimited table and turns them into a tree under root. a keeps each
 * line after the first as a body row. h accepts a parser only when parser.a contains a '|'. g
 * builds one header row from headers and one row for each stored line, each with exactly
 * headers.size() cells. Each cell's text is trimmed and passed to state.f, and columns supplies a
 * c_2 for a column when one exists.
 */
package app.table;

import java.util.ArrayList;
import java.util.List;

import app.map2.q_2;

import tn.c_2;
import tn.d_2;
import tn.e_2;
import tn.f_2;

import markdown.block.g_2;
import markdown.block.l_2;

public final class TableParser extends ao.a_2 {

    public final ArrayList columns;

    public final ArrayList headers;

    public final tn.a_2 root;

    public final ArrayList rows;

    /**
     * True until a receives its first line. That line is dropped, and the header cells come from
     * headers instead.
     */
    public boolean skipHeader;

    public TableParser(ArrayList columns, ArrayList headers) {
        this.columns = columns;
        this.headers = headers;
        this.root = new tn.a_2();
        this.rows = new ArrayList();
        this.skipHeader = true;
    }

    @Override
    public final void a(CharSequence content) {
        // The first line passed in is skipped; later lines are body rows
        if (skipHeader) {
            skipHeader = false;
        } else {
            rows.add(content);
        }
    }

    @Override
    public final yn.a_2 e() {
        return this.root;
    }

    @Override
    public final void g(l_2 state) {
        List list = this.headers;
        int columnCount = list.size();
        q_2 header = new e_2();
        this.root.b(header);
        q_2 headerRow = new f_2();
        header.b(headerRow);
        for (int i = 0; i < columnCount; i++) {
            d_2 cell = addCell((String) list.get(i), i, state);
            cell.g = true;
            headerRow.b(cell);
        }
        // The body node is created only when the first stored row is reached, so a table with no
        // body lines has just the header under root.
        q_2 body = null;

        for (final Object row : rows) {
            final ArrayList<String> cells = splitRow((CharSequence) row);
            q_2 n = new f_2();
            for (int i = 0; i < columnCount; i++) {
                // Rows shorter than the header are padded with empty cells, and cells beyond
                // columnCount are ignored. With three headers, "a|b" gives a, b and "".
                final String str = (i < cells.size()) ? cells.get(i) : "";

                d_2 cell = addCell(str, i, state);
                n.b(cell);
            }

            if (body == null) {
                body = new tn.b_2();
                this.root.b(body);
            }
            body.b(n);
        }
    }

    @Override
    public final vn.a_2 h(g_2 parser) {
        return parser.a.toString().contains("|")
                ? vn.a_2.a(parser.b)
                : null;
    }

    public static ArrayList<String> splitRow(CharSequence line) {
        final String str = line.toString().trim();
        // Only one leading '|' is removed, so "|a||b" yields a, "" and b. Cell text is not trimmed
        // here; addCell trims it.
        final String input = str.startsWith("|") ? str.substring(1) : str;
        final ArrayList<String> cells = new ArrayList<>();
        final StringBuilder current = new StringBuilder();

        // Cells are split on '|'; a backslash before '|' keeps the '|' in the cell
        for (int i = 0; i < input.length(); i++) {
            final char c = input.charAt(i);
            if (c == '\\') {
                if (i + 1 < input.length() && input.charAt(i + 1) == '|') {
                    current.append('|');
                    i++;
                } else {
                    current.append('\\');
                }
            } else if (c == '|') {
                cells.add(current.toString());
                current.setLength(0);
            } else {
                current.append(c);
            }
        }
        // A non-empty remainder after the last '|' becomes a final cell, while an empty one is
        // dropped. "|a|b|" therefore yields just a and b.
        if (current.length() > 0) {
            cells.add(current.toString());
        }

        return cells;
    }

    public final d_2 addCell(final String s, final int col, final l_2 state) {
        final d_2 cell = new d_2();

        // Columns beyond the end of the columns list leave h unset. Trimming before state.f means
        // " a " and "a" produce the same cell content.
        if (col < this.columns.size()) {
            cell.h = (c_2) this.columns.get(col);
        }
        state.f(s.trim(), cell);
        return cell;
    }

}
