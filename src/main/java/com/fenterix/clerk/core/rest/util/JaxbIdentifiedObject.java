/*
 * JAXB root element that pairs a string key with a value of any type, plus a javaParameter flag.
 * With field access, JAXB binds the three private fields directly, not through the getters and
 * setters. The value goes through JaxbUnknownAdapter in both directions. @XmlSeeAlso brings the
 * listed classes into any JAXBContext built from this class.
 */
package com.fenterix.clerk.core.rest.util;

import com.fenterix.clerk.aa.ActivitiUserContext;
import com.fenterix.clerk.batch.api.GetCsvColumnByHeader;
import com.fenterix.clerk.batch.api.GetCsvColumnByIndex;
import com.fenterix.clerk.batch.mapping.BatchParameterMapping;
import com.fenterix.clerk.batch.mapping.SortElementMapping;
import com.fenterix.clerk.batch.mapping.csv.AddColumnMapping;
import com.fenterix.clerk.batch.mapping.csv.CsvReaderMapping;
import com.fenterix.clerk.batch.mapping.csv.CsvWriterMapping;
import com.fenterix.clerk.batch.mapping.csv.FileInputMapping;
import com.fenterix.clerk.batch.mapping.csv.MultiFixedPositionReaderMapping;
import com.fenterix.clerk.batch.mapping.csv.MultiFixedPositionWriterMapping;
import com.fenterix.clerk.batch.mapping.csv.NextMapping;
import com.fenterix.clerk.batch.mapping.csv.RemoveColumnMapping;
import com.fenterix.clerk.batch.mapping.csv.SingleFixedPositionReaderMapping;
import com.fenterix.clerk.batch.mapping.csv.SingleFixedPositionWriterMapping;
import com.fenterix.clerk.batch.mapping.csv.UpdateRowMapping;
import com.fenterix.clerk.batch.mapping.flow.IfThenElseMapping;
import com.fenterix.clerk.core.FileColumnMapping;
import com.fenterix.clerk.core.batch.AbstractFileQueryMapping;
import com.fenterix.clerk.core.batch.AssignMapping;
import com.fenterix.clerk.core.batch.FileQueryDeleteMapping;
import com.fenterix.clerk.core.batch.FileQueryInsertMapping;
import com.fenterix.clerk.core.batch.FileQueryRelationMapping;
import com.fenterix.clerk.core.batch.FileQueryUpdateMapping;
import com.fenterix.clerk.core.batch.PutMapping;
import com.fenterix.clerk.core.external.SendJmsMapping;
import com.fenterix.clerk.pfe.api.var.NoConstraint;
import com.fenterix.clerk.pfe.api.var.function.str.Concat;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * JAXB can bind an Object-typed property only to classes its context knows. Listing a class here
 * makes it known whenever the context is built from JaxbIdentifiedObject, so a class that must
 * reach JAXB through this element, and is not known to the context any other way, has to be added
 * here.
 */
@XmlSeeAlso({ ActivitiUserContext.class,
              ArrayList.class,
              JaxbObjectObjectPair.class,
              JaxbCollectionWrapper.class,
              JaxbURIRefWrapper.class,
              FileColumnMapping.class,
              BatchParameterMapping.class,
              SortElementMapping.class,
              GetCsvColumnByIndex.class,
              GetCsvColumnByHeader.class,
              Concat.class,
              NoConstraint.class,
              AddColumnMapping.class,
              CsvReaderMapping.class,
              CsvWriterMapping.class,
              SingleFixedPositionReaderMapping.class,
              SingleFixedPositionWriterMapping.class,
              MultiFixedPositionReaderMapping.class,
              MultiFixedPositionWriterMapping.class,
              IfThenElseMapping.class,
              UpdateRowMapping.class,
              RemoveColumnMapping.class,
              SendJmsMapping.class,
              FileInputMapping.class,
              NextMapping.class,
              AbstractFileQueryMapping.class,
              FileQueryInsertMapping.class,
              FileQueryUpdateMapping.class,
              FileQueryRelationMapping.class,
              FileQueryDeleteMapping.class,
              PutMapping.class,
              AssignMapping.class,
              VarMapping.class })
@XmlRootElement(name="JaxbIdentifiedObject")
@XmlAccessorType(XmlAccessType.FIELD)
public class JaxbIdentifiedObject {

  private String key;
  
  // Marshalling writes the form JaxbUnknownAdapter returns, not the raw object. Unmarshalling
  // hands that form back to the same adapter to rebuild the value.
  @XmlJavaTypeAdapter(JaxbUnknownAdapter.class)
  private Object value;
  
  // Defaults to false in the no-argument and two-argument constructors. Only the three-argument
  // constructor or the setter can make it true.
  private boolean javaParameter;

  // JAXB needs this no-argument constructor to create instances while unmarshalling. The fields
  // then stay null, null and false until JAXB fills them.
  public JaxbIdentifiedObject() {
  }
  
  public JaxbIdentifiedObject(String k, Object v) {
    key = k;
    value = v;
    javaParameter = false;
  }
  
  public JaxbIdentifiedObject(String k, Object v, boolean javaParam) {
    key = k;
    value = v;
    javaParameter = javaParam;
  }
  
  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  public boolean isJavaParameter() {
    return javaParameter;
  }

  public void setJavaParameter(boolean javaParameter) {
    this.javaParameter = javaParameter;
  }
  
}
