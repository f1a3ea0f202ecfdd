/*
 * Extends the C token marker with a keyword map for declarations: type words, statement and
 * modifier words, and the two boolean literals each get their own token kind.
 */
package ui;

import org.syntax.jedit.KeywordMap;
import org.syntax.jedit.tokenmarker.CTokenMarker;
import org.syntax.jedit.tokenmarker.Token;

/**
 * Highlights declarations: C comments, strings and operators, with the declaration keywords.
 */
public final class DeclarationTokenMarker extends CTokenMarker {
    public DeclarationTokenMarker() {
        // The false turns off highlighting of C preprocessor lines.
        super(false, keywords());
    }

    private static KeywordMap keywords() {
        // The map is case-sensitive, so Int or TRUE is not a keyword.
        KeywordMap map = new KeywordMap(false);
        for (String word : new String[] { "int", "bool", "clock", "chan", "void" })
            map.add(word, Token.KEYWORD3);
        for (String word : new String[] { "const", "urgent", "broadcast", "return", "if", "else", "for",
                "while", "do", "break", "continue", "system", "typedef", "struct" })
            map.add(word, Token.KEYWORD1);
        map.add("true", Token.LITERAL2);
        map.add("false", Token.LITERAL2);
        return map;
    }
}
