/*
 * Converts arbitrary values to and from JAXB-friendly wrapper types, recursing into nested values.
 * marshal wraps URIRefs and models in their wrappers, turns collections and int arrays into a
 * JaxbCollectionWrapper of converted elements, and turns maps into a JaxbCollectionWrapper of
 * JaxbObjectObjectPair entries, or into an empty pair array when the map is empty. unmarshal
 * reverses these, rebuilding a list or a HashMap depending on whether the wrapper holds pairs. A
 * Variable is converted in place: its value is replaced by the converted value and the same
 * Variable object is returned.
 */
package com.fenterix.clerk.core.rest.util;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.mimpl.MemMultiIndexModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.adapters.XmlAdapter;

@XmlSeeAlso(JaxbObjectObjectPair.class)
public class JaxbUnknownAdapter extends XmlAdapter<Object, Object> {

    @Override
    public Object marshal(Object o) throws Exception {
        // The caller's Variable is changed, not copied, so after marshalling it holds wrapper
        // objects until unmarshal rewrites it again.
        if (o instanceof Variable) {
            Object value = ((Variable)o).getValue();
            Object marshallVal = marshal(value);
            ((Variable)o).setValue(marshallVal);
            return o;
        } else if (o instanceof URIRef) {
            return new JaxbURIRefWrapper((URIRef)o);
        } else if (o instanceof MemMultiIndexModel) {
            return new JaxbModelWrapper((MemMultiIndexModel)o);
        } else if (o instanceof Collection) {
            // Each element is converted recursively and collected in iteration order, so any
            // Collection, list or set, comes back from unmarshal as an ArrayList.
            Collection v = (Collection)o;
            Collection<Object> result = new ArrayList<Object>();
            for (Object obj : v) { 
                result.add(marshal(obj));
            }
            return new JaxbCollectionWrapper(result.toArray(new Object[v.size()]));
        } else if (o instanceof Map) {
            Map<Object, Object> value = (Map<Object, Object>)o;
            // An empty map becomes a bare empty pair array rather than a wrapper; unmarshal's
            // pair-array branch turns it back into an empty HashMap.
            if (value == null || value.isEmpty()) {
                return new JaxbObjectObjectPair[0];    
            } else {    
                Collection<JaxbObjectObjectPair> ret = new ArrayList<JaxbObjectObjectPair>(value.size());
                 for (Map.Entry<Object, Object> entry : value.entrySet()) {
                    Object obj = entry.getValue();
                    // Only values are converted; keys are stored as they are, and null values stay
                    // null.
                    if (obj != null) {
                        obj = marshal(obj);
                    }
                    ret.add(new JaxbObjectObjectPair(entry.getKey(), obj));
                 }
                // The pairs are what tell unmarshal to rebuild a map rather than a list from this
                // wrapper.
                return new JaxbCollectionWrapper(ret.toArray(new JaxbObjectObjectPair[value.size()]));
            }    
        } else if (o instanceof int[]) {
            // Primitive ints are boxed one by one, so int[]{1, 2} becomes a wrapper of Integer 1
            // and 2 and unmarshals to an ArrayList [1, 2], not an int[].
            int[] intArray = (int[])o;
            Object[] result = new Object[intArray.length];
            for (int i = 0; i < intArray.length; i++) {
                result[i] = intArray[i];
            }
            return new JaxbCollectionWrapper(result);
        } else {
            // Any other type, including null, strings and boxed numbers, passes through unchanged.
            return o;
        }
    }
    
    @Override
    public Object unmarshal(Object o) throws Exception {
        if (o instanceof Variable) {
            Object value = ((Variable)o).getValue();
            Object unmarshallVal = unmarshal(value);
            ((Variable)o).setValue(unmarshallVal);
            return o;
        } else if (o instanceof JaxbURIRefWrapper) {
            return ((JaxbURIRefWrapper)o).getURIRef();
        } else if (o instanceof JaxbModelWrapper) {
            return ((JaxbModelWrapper)o).getModel();
        } else if (o instanceof JaxbCollectionWrapper) {
            // Both a list and a map are filled during the scan; isMap decides which one is
            // returned.
            Collection<Object> result = new ArrayList<Object>();
            Map<Object, Object> mapResult = new HashMap<Object, Object>();
            boolean isMap = false;
            JaxbCollectionWrapper v = (JaxbCollectionWrapper)o;
            // A wrapper with null elements unmarshals to an empty ArrayList.
            if (v.getElements() != null) {
                for (Object obj : Arrays.asList(v.getElements())) {
                    if (obj instanceof JaxbObjectObjectPair) {
                        JaxbObjectObjectPair p = (JaxbObjectObjectPair) obj;
                        isMap = true;
                        Object value = p.getValue();
                        value = unmarshal(value);
                        mapResult.put(p.getKey(), value);

                    } else {
                        result.add(unmarshal(obj));
                    }
                }
            }
            // If at least one element is a pair, only the map is returned, so any non-pair
            // elements collected in result are not returned.
            if (isMap) {
                return mapResult;
            } else {
               return result;
            }
        } else if (o instanceof JaxbObjectObjectPair[]) {
            JaxbObjectObjectPair[] value = (JaxbObjectObjectPair[])o;
            Map<Object, Object> r = new HashMap<Object, Object>();
            for (JaxbObjectObjectPair p : value) {
                Object pValue = p.getValue();
                if(pValue instanceof JaxbCollectionWrapper) {
                    pValue = new HashSet<Object>();
                    for (Object ob : Arrays.asList(((JaxbCollectionWrapper)p.getValue()).getElements())) {
                        ((Set)pValue).add(ob);
                    }
                }
                r.put(p.getKey(), pValue);
            }
            return r;
        } else {
            return o;
        }
    }
}
