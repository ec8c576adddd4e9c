package com.fenterix.clerk.batch.internal;

import com.fenterix.clerk.batch.api.JavaService;
import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.batch.mapping.SortElementMapping;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Compares two {@link RowItem}s for sorting.
 * 
 * 
 */
public class RowComparator implements Comparator<RowItem> {

  /**
   * Used as a cursor: each comparison moves it to a row and reads the sort variable from it, so
   * the comparator is not safe for concurrent sorts sharing the service.
   */
  private JavaService _javaService;

  private boolean _descending;

  private boolean _nullFirst;

  private String _comparatorVar;

  private List<RowComparator> _comparators;

  public RowComparator(final SortElementMapping sortMapping, final JavaService javaService, final List<RowComparator> comparators) {

    _comparatorVar = sortMapping.getSortByVar();
    _descending = !sortMapping.isAscending();
    _nullFirst = sortMapping.isNullFirst();
    _javaService = javaService;
    _comparators = comparators;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
   */
  @Override
  public int compare(final RowItem row1, final RowItem row2) {
    // Header rows stay first, whatever the direction or null order.
    if (row1.isHeaderRow() || row2.isHeaderRow()) {
      return row1.isHeaderRow() == row2.isHeaderRow() ? 0 : row1.isHeaderRow() ? -1 : 1;
    }

    _javaService.updateCursores(row1);
    Object value1 = _javaService.getVariable(_comparatorVar);

    _javaService.updateCursores(row2);
    Object value2 = _javaService.getVariable(_comparatorVar);

    int result = 0;
    if (value1 instanceof Comparable && value2 instanceof Comparable) {
      result = ((Comparable<Object>) value1).compareTo(value2);
      // Only this comparator's own result is reversed; tie-break comparators apply their own
      // direction.
      if (_descending) {
        result = -result;
      }
    } else if (value1 == null || value2 == null) {
      // Null values are placed according to _nullFirst, whatever the direction.
      result = value1 == value2 ? 0 : (value1 == null) == _nullFirst ? -1 : 1;
    } else {
      // Any other non-Comparable pair gives -1.
      result = -1;
    }

    // If result is zero, then we go another time thru the comparators
    Iterator<RowComparator> iterator = _comparators.iterator();
    // Tie-break comparators run only while the result is 0, in list order.
    while (result == 0 && iterator.hasNext()) {
      result = iterator.next().compare(row1, row2);
    }

    return result;
  }
}
