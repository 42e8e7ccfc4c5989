/*
 * One lazily built instance holds the ICU transliterator. get walks the input one character at a
 * time and buffers ASCII letters and digits. It flushes that buffer as a single token whenever
 * another character or the end of the input arrives.
 */
package com.meizu.flyme.wallet.utils;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Splits a name into tokens: each Chinese character becomes a PINYIN token whose target is its
 * upper-case pinyin, each run of Latin letters or digits a LATIN token, anything else UNKNOWN.
 */
public class Chinese2Pinyin {

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        public String source;
        public String target;

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    private static Chinese2Pinyin sInstance;
    private final Transliterator mTransliterator;

    private Chinese2Pinyin() {
        // The chain turns Han into pinyin with name readings, strips accents down to ASCII and
        // upper-cases the result.
        mTransliterator = Transliterator.getInstance("Han-Latin/Names; Latin-Ascii; Any-Upper");
    }

    public static synchronized Chinese2Pinyin getInstance() {
        if (sInstance == null) {
            sInstance = new Chinese2Pinyin();
        }
        return sInstance;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (input == null) {
            return tokens;
        }
        StringBuilder latin = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // Only ASCII letters and digits join a run. A letter such as é is neither Latin here
            // nor Han, so it becomes a one-character UNKNOWN token.
            if (c < 128 && Character.isLetterOrDigit(c)) {
                latin.append(c);
                continue;
            }
            if (latin.length() > 0) {
                tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
                latin.setLength(0);
            }
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                String source = String.valueOf(c);
                tokens.add(new Token(Token.PINYIN, source, mTransliterator.transliterate(source).trim()));
            } else if (!Character.isWhitespace(c)) {
                String source = String.valueOf(c);
                tokens.add(new Token(Token.UNKNOWN, source, source));
            }
        }
        // Flushes a run that reaches the end of the input; null input gives an empty list.
        if (latin.length() > 0) {
            tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
        }
        return tokens;
    }
}
