/*
 * Sorts a whole list of rows by the sort elements stored under "sortProvider", after reloading the
 * configured variables. The first element drives the comparator given to Arrays.sort. The
 * remaining elements, in iteration order, are handed to it as further comparators, each built with
 * an empty list of its own. For elements A, B and C the sort uses comparator(A, [comparator(B),
 * comparator(C)]).
 */
package com.fenterix.clerk.batch.processors;

import com.fenterix.clerk.batch.api.JavaService;
import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.batch.internal.RowComparator;
import com.fenterix.clerk.batch.mapping.SortElementMapping;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.batch.item.ItemProcessor;

public class SortProcessor implements ItemProcessor<List<RowItem>, List<RowItem>> {

    private JavaService _javaService;

    public JavaService getJavaService() {
        return _javaService;
    }

    public void setJavaService(JavaService javaService) {
        _javaService = javaService;
    }

    @Override
    public List<RowItem> process(List<RowItem> rows) throws Exception {
        _javaService.initVars(( Map<String, String> ) _javaService.get("vars"));
        Collection<SortElementMapping> sortProvider = ( Collection<SortElementMapping> ) _javaService
                .get("sortProvider");
        SortElementMapping firstSortMapping = null;
        List<RowComparator> comparators = new ArrayList<RowComparator>();
        for (SortElementMapping se : sortProvider) {
            if (firstSortMapping == null) {
                firstSortMapping = se;
            } else {
                comparators.add(new RowComparator(se, _javaService, Collections.emptyList()));
            }
        }
        // Sorting a copied array leaves the input list untouched, and Arrays.sort on objects is
        // stable, so rows the comparators rank equal keep their input order.
        RowItem[] result = rows.toArray(new RowItem[rows.size()]);
        Arrays.sort(result, new RowComparator(firstSortMapping, _javaService, comparators));
        List<RowItem> listResult = new ArrayList<RowItem>();
        for (int i = 0; i < result.length; i++) {
            listResult.add(result[i]);
        }
        return listResult;
    }

}
