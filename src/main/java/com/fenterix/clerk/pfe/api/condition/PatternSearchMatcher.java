package com.fenterix.clerk.pfe.api.condition;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * {@link SearchMatcher} over a regular expression.
 */
public class PatternSearchMatcher extends SearchMatcher {

	/** Stands for a text bound that is not a line bound, so ^ and $ cannot match there. */
	private static final String NO_LINE_BOUND = "\u0000";

	private final Pattern _re;

	public PatternSearchMatcher(Pattern pRe, boolean pIgnoreCase, boolean pWholeWord) {
		super(pIgnoreCase, pWholeWord);
		_re = (pIgnoreCase && (pRe.flags() & Pattern.CASE_INSENSITIVE) == 0)
				? Pattern.compile(pRe.pattern(), pRe.flags() | getFlag(true)) : pRe;
	}

	/**
	 * @return the {@link Pattern} flags for a case-sensitive or case-insensitive search
	 */
	public static int getFlag(boolean pIgnoreCase) {
		return pIgnoreCase ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0;
	}

	@Override
	public Match nextMatch(CharSequence pText, boolean pStart, boolean pEnd, boolean pFirstTime,
			boolean pReverse) {
		String pre = pStart ? "" : NO_LINE_BOUND;
		String text = pre + pText + (pEnd ? "" : NO_LINE_BOUND);
		Matcher m = _re.matcher(text);
		m.region(pre.length(), pre.length() + pText.length());
		m.useTransparentBounds(true);
		m.useAnchoringBounds(false);
		Match found = null;
		while (m.find()) {
			int s = m.start() - pre.length();
			int e = m.end() - pre.length();
			if ((pFirstTime || s != 0 || e != 0) && isWholeWord(pText, s, e)) {
				found = new Match(s, e);
				if (!pReverse) {
					break;
				}
			}
		}
		return found;
	}
}
