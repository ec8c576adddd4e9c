package com.fenterix.clerk.pfe.api.var;

import com.fenterix.clerk.pfe.api.var.events.TripleChangeEvent;
import com.fenterix.clerk.pfe.api.var.events.TripleChangeSensitive;
import com.fenterix.sw.elements.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of <code>SortByProperty</code> used as a single comparator.
 *
 * The comparison result coming  from the first comparator, which  does not return
 * <i>zero</i>, is taken into account.
 *
 * @see SortByProperty
 */
public class CompoundSortByProperty implements TripleChangeSensitive, SerializableComparator {

	private List<SortByProperty> _elements;
    private static final long serialVersionUID = -8769893450192107665L;
    
    public CompoundSortByProperty() {
    	_elements = new ArrayList<SortByProperty>(3);
    }

    /**
     * Appends a SortByProperty to the list.
     *
     * @param pElement SortByProperty to add.
     * @return this CompoundSortByProperty.
     */
    public CompoundSortByProperty add(SortByProperty pElement) {
        // Null elements are refused, so compare never meets one.
        _elements.add(checkNonNull(pElement, "element"));
        return this;
    }

    /**
     * Returns the  first {@link SortByProperty}  in the  list if
     * any, otherwise null.
     *
     * @return null if the list is empty.
     */
    public SortByProperty getFirst() {
        return _elements.isEmpty() ? null : _elements.get(0);
    }


    /**
     * Returns true as soon as any element is affected; an empty list gives false.
     */
    public boolean isAffectedBy(TripleChangeEvent pEvent) {
        boolean ret = false;
        for (SortByProperty sbp : _elements) {
            ret = sbp.isAffectedBy(pEvent);
            if (ret) {
                break;
            }
        }
        return ret;
    }

  @Override
  @SuppressWarnings("rawtypes")
  public int compare(Element o1, Element o2) {
		// With no elements every pair compares as equal (0).
		int result = 0;
		for (SortByProperty element : _elements) {
			// Later keys only break ties; the first non-zero result decides the order.
			result = element.compare(o1, o2);
			if (result != 0) {
				break;
			}
		}
		return result;
	}

    protected static <T> T checkNonNull(T t, String pParamName) {
        if (t == null) {
            throw new IllegalArgumentException("Null " + pParamName + " not allowed");
        }
        return t;
    }
}
