/*
 * Reports State.A when the file named by the target value exists and contains the configured text,
 * and State.B otherwise. Each reevaluation resolves the target, text, pattern flag and case flag
 * through getValue, builds a matcher in getSearchMatcher, then reads the file line by line until
 * the first match. A literal search uses a Boyer-Moore matcher, a pattern search a compiled
 * regular expression. Any exception during reading or matching is logged and leaves the result at
 * State.B.
 */
package com.fenterix.clerk.pfe.api.condition;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The value of the target {@link Variable} denotes the name of a file, which is checked for content. The text to search
 * for is specified by constructor and is searched within the local file.
 *
 */
public class FileContainsText extends BasicCondition {

    private static final Logger LOG = LoggerFactory.getLogger(FileContainsText.class);

    /**
     * Held as Object and read through getValue on each reevaluation; the constructor requires all
     * three to be non-null.
     */
    private Object _text;
    private Object _isPattern;
    private Object _caseSensitive;

    /**
     * Default constructor for serialization purposes.
     */
    public FileContainsText() {
        super();
    }


    public FileContainsText( Object pTarget, String pText, Boolean pIsPattern, Boolean caseSensitive) {

        super( pTarget );
        _text = checkNonNull( pText );
        _isPattern = checkNonNull( pIsPattern );
        _caseSensitive = checkNonNull( caseSensitive );

    }


    @Override
    protected void _reevaluate() {
        boolean found = false;
        String fileName = (String) getValue( getTarget() );
        File file = fileName != null ? new File( fileName ) : null;
        // A null target value or a missing file skips reading, so the result is State.B.
        if ( file != null && file.exists() ) {
            BufferedReader br = null;
            try {
                br = new BufferedReader( new FileReader( file ) );
                String line = null;
                SearchMatcher matcher = getSearchMatcher();
                String search = (String) getValue( _text );
                // readLine strips line terminators, so text containing a line break cannot match a
                // single line; lines are joined again with "\n" and all text read so far is
                // searched after each line. For example, "a\nb" matches once line "b" is appended
                // after line "a".
                if ( search.contains( "\n" ) ) {
                    StringBuffer sb = new StringBuffer();
                    while ( ( line = br.readLine() ) != null ) {
                        sb.append( line );
                        sb.append( "\n" );
                        SearchMatcher.Match match = matcher.nextMatch( sb.toString(), true, true, false, false );
                        if( match != null ) {
                            found = true;
                            break;
                        }
                    }
                } else {
                    // Otherwise each line is searched on its own and the loop stops at the first
                    // match.
                    while ( ( line = br.readLine() ) != null ) {
                        SearchMatcher.Match match = matcher.nextMatch( line, true, true, false, false );
                        if( match != null ) {
                            found = true;
                            break;
                        }
                    }
                }
            } catch  (Exception e) {
                LOG.error(e.getMessage(), e);
            } finally {
                // Closing in finally releases the reader after success and failure alike; a close
                // error is only logged.
                try {
                    if (br != null) {
                        br.close();
                    }
                } catch (IOException e) {
                    LOG.error(e.getMessage(), e);
                }
            }
        }
        updateValue( found ? State.A : State.B  );
    }


    private SearchMatcher getSearchMatcher() throws Exception {
        SearchMatcher matcher = null;
        String search = (String) getValue( _text );
        if( search != null && !"".equals( search ) ) {
            // Inverted because the matchers take an ignore-case flag, while the stored flag means
            // case-sensitive.
            Boolean ignoreCase = !(Boolean) getValue( _caseSensitive );
            if ( (Boolean) getValue( _isPattern ) ) {
                Pattern re = Pattern.compile(
                        search,
                        PatternSearchMatcher.getFlag( ignoreCase.booleanValue() ) );
                matcher = new PatternSearchMatcher( re, ignoreCase.booleanValue(), false );
            } else {
                matcher = new BoyerMooreSearchMatcher( search, ignoreCase.booleanValue(), false );
            }
        } else {
            return null;
        }
        return matcher;
    }



}
