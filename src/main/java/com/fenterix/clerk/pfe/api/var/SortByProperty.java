/*
 * Orders elements by the value each one reaches through a relative property path, within the model
 * held by a container. Null targets sort first or last as chosen. Literals holding Java strings
 * are compared after stripping accents and upper-casing. Other literals of the same comparable
 * Java class are compared naturally, and everything else uses the Elements' own compareTo.
 * isAffectedBy reports whether a triple change touches any property of the path, which means a
 * sort may need redoing.
 */
package com.fenterix.clerk.pfe.api.var;

import com.ibm.icu.text.Transliterator;
import com.fenterix.clerk.pfe.api.var.events.TripleChangeEvent;
import com.fenterix.clerk.pfe.api.var.events.TripleChangeSensitive;
import com.fenterix.clerk.pfe.api.var.path.RelativePath;
import com.fenterix.sw.Model;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class SortByProperty
	implements SerializableComparator,TripleChangeSensitive
{
	private static DatatypeMappings DTM = DatatypeMappings.getInstance();
	
	// strips diacritics and upper-cases, for accent/case-insensitive string ordering
	public static final Transliterator NORMALIZER = Transliterator.createFromRules("","::NFD; ::[:Nonspacing Mark:] Remove; ::NFC; ::upper();",0);
	
	private Container _ctn;
	private RelativePath _path;
	private boolean _nullFirst = true;
	private boolean _descending = false;

	private static final long serialVersionUID = -5197769308827386927L;
	
	public SortByProperty(Container pCtn,RelativePath pPath,boolean pNullFirst,boolean pDescending)
	{
		_ctn = checkNonNull(pCtn);
		_path = checkNonNull(pPath);
		_nullFirst = pNullFirst;
		_descending = pDescending;
	}
	
	public Container getContainer()
	{
		return _ctn;
	}
	
	public RelativePath getPath()
	{
		return _path;
	}
	
	public boolean isAffectedBy(TripleChangeEvent pEvent)
	{
		checkNonNull(pEvent);
		
		// A set of the path's properties makes each predicate check a hash lookup. Added triples
		// are scanned first, and removed ones only if no added triple matched.
		Set<Element> aux = new HashSet<Element>(Arrays.asList(_path.getProperties()));
		boolean ret =false;
		
		for(Triple t:pEvent.getAddedTriples())
		{
			ret = aux.contains(t.getPredicate());
			if(ret) break;
		}
		
		if(!ret)
		{
			for(Triple t:pEvent.getRemovedTriples())
			{
				ret = aux.contains(t.getPredicate());
				if(ret) break;
			}
		}
	
		return ret;
	}
	
	public SortByProperty(Container pCtn,RelativePath pPath)
	{
		this(pCtn,pPath,true,false);
	}
	
	public SortByProperty(Container pCtn,URIRef[] pPath,boolean pNullFirst,boolean pDescending)
	{
		this(pCtn,new RelativePath(pPath),pNullFirst,pDescending);
	}
	
	public SortByProperty(Container pCtn,URIRef[] pPath)
	{
		this(pCtn,new RelativePath(pPath));
	}
	
	public int compare(Element first,Element second)
	{
		// With no model available every pair compares equal.
		Model m = _ctn.getValue();
		
		int result = 0;
		
		if(m != null)
		{
			Element v1 = _path.resolveOne(first,m);
			Element v2 = _path.resolveOne(second,m);
			
			if(v1 != null)
			{
				if(v2 == null)
				{
					// Only the second target is null. With nullFirst the null one ranks lower, so
					// the first element is greater (1).
					result = _nullFirst? 1 : -1;
				}
				else // both elements have non-null path-targets
				{
					if(v1 instanceof Literal && v2 instanceof Literal)
					{
						Object aux1 = DTM.toJava(v1.asLiteral());
						Object aux2 = DTM.toJava(v2.asLiteral());
							
						if(aux1 instanceof Comparable && aux2 instanceof Comparable)
						{
							if(aux1 instanceof String && aux2 instanceof String)
							{
								String str1 = NORMALIZER.transliterate((String)aux1);
								String str2 = NORMALIZER.transliterate((String)aux2);
								
								// For example, "école" and "Ecole" both normalize to "ECOLE" and
								// compare as 0.
								result = str1.compareTo(str2);
							}
							else
							{
								// Raw compareTo only for values of the same Java type; values of
								// different types are compared as Elements.
								if(aux1.getClass() == aux2.getClass())
								{
									result = ((Comparable)aux1).compareTo(aux2);
								}
								else
								{
									result = v1.compareTo(v2);
								}
							}
						}
						else
						{
							result = v1.compareTo(v2);
						}
					}
					else
					{
						result = v1.compareTo(v2);
					}
					
					// Descending order flips only comparisons between two non-null targets. The
					// null placement chosen by _nullFirst holds in both directions.
					if(_descending)
					{
						result = -result;
					}
				}
			}
			else // 1st element has null path-target
			{
				// Two null targets are equal. Otherwise the null first element ranks lower (-1)
				// with nullFirst and higher (1) without it.
				result = v2 == null ? 0 : (_nullFirst? -1 : 1);
			}
		}
		
		return result;
	}
	
	protected static <T> T checkNonNull(T t)
	{
		if(t == null) throw new IllegalArgumentException("Null not allowed");
		else return t;
	}
}
