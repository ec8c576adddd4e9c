/*
 * Formats each row with the formatter whose key pattern matches the row's first column. Patterns
 * use Spring Batch PatternMatcher wildcards, so key "H*" matches "HDR01". The first match found
 * while iterating the map wins, so when several keys match, the map's order decides. With no match
 * the default formatter is used; if there is none, aggregate returns null.
 */
package com.fenterix.clerk.batch.mapping;

import com.fenterix.clerk.batch.api.RowItem;

import java.util.Map;

import org.springframework.batch.item.file.transform.FormatterLineAggregator;
import org.springframework.batch.item.file.transform.LineAggregator;
import org.springframework.batch.support.PatternMatcher;

public class OrderLineAggregator implements LineAggregator<RowItem> {
	
	private FormatterLineAggregator<RowItem> _defaultAggregator;

    private Map<String, FormatterLineAggregator<RowItem>> aggregators;

	public String aggregate(RowItem order) {
		String inicio = order.getColumn(0);

        for (Map.Entry<String, FormatterLineAggregator<RowItem>> e : aggregators.entrySet()) {
            // Null keys can't be matched as patterns, so they are skipped.
            if (e.getKey() == null)
                continue;

            if (PatternMatcher.match(e.getKey(), inicio))
                return e.getValue().aggregate(order);
        }
        if (_defaultAggregator != null)
        	return _defaultAggregator.aggregate(order);
        
        return null;
	}

	public void setDefaultAggregator(FormatterLineAggregator<RowItem> FormatterLineAggregator) {
		this._defaultAggregator = FormatterLineAggregator;
	}

	public void setAggregators(Map<String, FormatterLineAggregator<RowItem>> aggregators) {
		this.aggregators = aggregators;
	}

}
