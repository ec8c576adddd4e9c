package com.fenterix.clerk.pfe.api.condition;

/**
 * Finds a search text in a character sequence, as {@link FileContainsText} does line by line.
 */
public abstract class SearchMatcher {

	protected final boolean _ignoreCase;
	protected final boolean _wholeWord;

	protected SearchMatcher(boolean pIgnoreCase, boolean pWholeWord) {
		_ignoreCase = pIgnoreCase;
		_wholeWord = pWholeWord;
	}

	/**
	 * Finds the first (or, when <code>pReverse</code>, the last) match in the text.
	 *
	 * @param pText the text to search
	 * @param pStart whether the start of the text is the start of a line
	 * @param pEnd whether the end of the text is the end of a line
	 * @param pFirstTime if false, an empty match at the start of the text is skipped
	 * @param pReverse whether to search backwards from the end
	 * @return the match, or null when the text holds none
	 */
	public abstract Match nextMatch(CharSequence pText, boolean pStart, boolean pEnd, boolean pFirstTime,
			boolean pReverse);

	/**
	 * Whole-word check: the characters around the match (if any) must not be word characters.
	 */
	protected boolean isWholeWord(CharSequence pText, int pStart, int pEnd) {
		// When whole-word matching is off, every match is accepted. With it on, "cat" at [0,3) in
		// "cats" is rejected because 's' is a word character.
		return !_wholeWord
				|| ((pStart == 0 || !isWordChar(pText.charAt(pStart - 1)))
				&& (pEnd == pText.length() || !isWordChar(pText.charAt(pEnd))));
	}

	private static boolean isWordChar(char c) {
		// Underscore counts as a word character, so "cat" inside "cat_x" is not a whole word.
		return Character.isLetterOrDigit(c) || c == '_';
	}

	/**
	 * A found match: [start, end) in the searched text.
	 */
	public static class Match {
		public final int start;
		public final int end;

		public Match(int pStart, int pEnd) {
			start = pStart;
			end = pEnd;
		}

		@Override
		public String toString() {
			// The end is exclusive, so "cat" found at the start prints as [0,3).
			return "[" + start + "," + end + ")";
		}
	}
}
