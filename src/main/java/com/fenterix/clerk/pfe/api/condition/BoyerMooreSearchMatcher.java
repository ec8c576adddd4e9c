/*
 * Finds a plain pattern in a text with a Boyer-Moore-Horspool shift table, either forwards or
 * backwards. Case is folded when asked, and the base class checks for whole words.
 */
package com.fenterix.clerk.pfe.api.condition;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link SearchMatcher} for a plain text, using the Boyer-Moore-Horspool skip table.
 */
public class BoyerMooreSearchMatcher extends SearchMatcher {

	private final char[] _pattern;
	/** Shift for a character at the window's last (first, when reverse) position. */
	private final Map<Character, Integer> _skip = new HashMap<Character, Integer>();
	private final Map<Character, Integer> _backSkip = new HashMap<Character, Integer>();

	public BoyerMooreSearchMatcher(String pPattern, boolean pIgnoreCase, boolean pWholeWord) {
		super(pIgnoreCase, pWholeWord);
		_pattern = new char[pPattern.length()];
		for (int i = 0; i < _pattern.length; i++) {
			// The pattern is stored already folded, so each comparison only needs to fold the text
			// character.
			_pattern[i] = fold(pPattern.charAt(i));
		}
		int n = _pattern.length;
		// Forward table: each character except the last maps to the distance from its last
		// occurrence to the pattern end. For example, "abc" gives a→2 and b→1.
		for (int i = 0; i < n - 1; i++) {
			_skip.put(_pattern[i], n - 1 - i);
		}
		// Lower indexes are put last, so the smallest index above 0 wins. For example, "abc" gives
		// c→2 and b→1.
		for (int i = n - 1; i > 0; i--) {
			_backSkip.put(_pattern[i], i);
		}
	}

	private char fold(char c) {
		// Upper-casing and then lower-casing brings characters whose case pairs are not symmetric
		// to one form.
		return _ignoreCase ? Character.toLowerCase(Character.toUpperCase(c)) : c;
	}

	@Override
	public Match nextMatch(CharSequence pText, boolean pStart, boolean pEnd, boolean pFirstTime,
			boolean pReverse) {
		int n = _pattern.length;
		int len = pText.length();
		// An empty pattern matches empty at the start (or at the end when reverse), but only on
		// the first call.
		if (n == 0) {
			return pFirstTime ? new Match(pReverse ? len : 0, pReverse ? len : 0) : null;
		}
		if (!pReverse) {
			int pos = 0;
			while (pos <= len - n) {
				int j = n - 1;
				while (j >= 0 && fold(pText.charAt(pos + j)) == _pattern[j]) {
					j--;
				}
				if (j < 0 && isWholeWord(pText, pos, pos + n)) {
					return new Match(pos, pos + n);
				}
				Integer shift = _skip.get(fold(pText.charAt(pos + n - 1)));
				// A full match that fails the whole-word check moves by one, so overlapping
				// matches are still tried. A character missing from the table skips the whole
				// pattern length.
				pos += (j < 0) ? 1 : (shift == null ? n : shift);
			}
		} else {
			int pos = len - n;
			while (pos >= 0) {
				int j = 0;
				while (j < n && fold(pText.charAt(pos + j)) == _pattern[j]) {
					j++;
				}
				if (j == n && isWholeWord(pText, pos, pos + n)) {
					return new Match(pos, pos + n);
				}
				Integer shift = _backSkip.get(fold(pText.charAt(pos)));
				pos -= (j == n) ? 1 : (shift == null ? n : shift);
			}
		}
		return null;
	}
}
