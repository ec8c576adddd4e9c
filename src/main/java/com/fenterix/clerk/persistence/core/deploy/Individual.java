/*
 * Holds one row of an enumerated class: datatype values keyed by property, plus references keyed
 * by object property. The CSV constructor keeps references as raw individual ids. The ResultSet
 * constructor keeps them as URIRefs and also reads the row's internal key URI and its individual
 * id. equalsDT compares a CSV-built row with a table-built row by resolving each CSV id through
 * the range class's deployer in the shared map.
 */
package com.fenterix.clerk.persistence.core.deploy;

import com.csvreader.CsvReader;
import com.fenterix.clerk.persistence.api.core.configuration.PersistenceConfiguration;
import com.fenterix.clerk.persistence.core.relational.RSValueUtils;
import com.fenterix.clerk.persistence.core.relational.ValueTransformer;
import com.fenterix.clerk.persistence.core.relational.ValueUtils;
import com.fenterix.clerk.persistence.map.impl.Column;
import com.fenterix.clerk.persistence.map.impl.ColumnType;
import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
import com.fenterix.clerk.persistence.map.impl.NativeClass;
import com.fenterix.clerk.persistence.map.impl.NativeSimpleDatatypeProperty;
import com.fenterix.clerk.persistence.map.impl.NativeSimpleObjectProperty;
import com.fenterix.sw.elements.URIRef;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Individual {
	private static final Logger LOG = LoggerFactory.getLogger(Individual.class);
	
	/**
	 * Both constructors put an entry for every listed property, including null values.
	 */
	protected Map<NativeSimpleDatatypeProperty, Object> sdtValues = new HashMap<NativeSimpleDatatypeProperty, Object>();
 
	/**
	 * Filled only by the ResultSet constructor; empty for CSV rows.
	 */
	protected Map<NativeSimpleObjectProperty,URIRef> sopKeyValues = new HashMap<NativeSimpleObjectProperty, URIRef>();
	
	/**
	 * Filled only by the CSV constructor; a value that the configuration counts as null is stored
	 * as null.
	 */
	protected Map<NativeSimpleObjectProperty, String> sopIDValues = new HashMap<NativeSimpleObjectProperty, String>();

	protected String individualId;

	/**
	 * Set from INTERNAL_PK for table rows; for CSV rows it is null until setUriRef is called.
	 */
	private URIRef uriRef;
	
	public Individual(CsvReader reader, NativeClass nc, List<NativeSimpleDatatypeProperty> sdtProperties,
			List<NativeSimpleObjectProperty> sopProperties, PersistenceConfiguration conf) throws Exception {
		
		// The id is read from the CSV column whose header is the class's runtime URI ref.
		individualId = reader.get(nc.getRuntimeUriRef());
		
		for (NativeSimpleDatatypeProperty sdt : sdtProperties) {
			Column column = sdt.getColumn();
			Object value = null;
			// The id property takes the raw id string and skips type conversion.
			if (sdt.equals(nc.getOneIndividualIdProperty())) {
				value = individualId;
			} else {				
				// CLOB values are read from the CSV as plain strings
				value = ValueTransformer.obtainValueAsColumnType(reader.get(sdt.getRuntimeUriRef()), 
						(column.getColumnType()==ColumnTypeEnum.CLOB)?(ColumnType)ColumnTypeEnum.STRING:(ColumnType)column.getColumnType(), conf);
			}			
			sdtValues.put(sdt, value);
		}

		for (NativeSimpleObjectProperty sop : sopProperties) {
			String value = reader.get(sop.getRuntimeUriRef());
			
			if (ValueUtils.isNull(conf, value)) {				
				sopIDValues.put(sop, null);
			} else {
				sopIDValues.put(sop, value);		
			}
		}
		
		// A missing id is only logged; the row is still built, with a null id.
		if (individualId == null) {
			LOG.error("IndividualId no puede ser null clase" + nc.getRuntimeUriRef() + "\nregistro : " + reader.getRawRecord());
		}
	}

	public Individual(ResultSet rs, NativeClass nc, List<NativeSimpleDatatypeProperty> sdtProperties,
			List<NativeSimpleObjectProperty> sopProperties) throws Exception {

		for (NativeSimpleDatatypeProperty sdt : sdtProperties) {
			Column column = sdt.getColumn();
			Object value = null;
		
			value = RSValueUtils.getValue(column.getColumnType(), column.getOneName(), rs);
			
			
			// Table booleans are stored as strings, so true becomes "1" and false becomes "0".
			if ( column.getColumnType() == ColumnTypeEnum.BOOLEAN && value != null) {
				boolean b = (Boolean) value;
				value = b?"1":"0";
			}
			sdtValues.put(sdt, value);
		}

		for (NativeSimpleObjectProperty sop : sopProperties) {
			sopKeyValues.put(sop, RSValueUtils.getURIRef(sop, sop.getColumn().getOneName(), rs));
		}
		
		// The row's URI is built from the integer INTERNAL_PK column together with the class URI.
		uriRef = RSValueUtils.getURIRef(ColumnTypeEnum.INT, DeployIndividuals.INTERNAL_PK, nc.getRuntimeUriRef(), rs);

		individualId = rs.getString(DeployIndividuals.INDIVIDUAL_ID);
		
	
	}

	public URIRef getUriRef() {
		return uriRef;
	}

	public void setUriRef(URIRef uriRef) {
		this.uriRef = uriRef;
	}
	
	public String getIndividualId() {
		return individualId;
	}

	
	/**
	 * Returns null both when the property is absent and when its stored value is null.
	 */
	public Object getValue(NativeSimpleDatatypeProperty sdtProperty) {
		return sdtValues.get(sdtProperty);
	}
	
	public String getIDValue(NativeSimpleObjectProperty sopProperty) {
		return sopIDValues.get(sopProperty);	
	}
	
	public URIRef getURIRefValue(NativeSimpleObjectProperty sopProperty) {
		return sopKeyValues.get(sopProperty);	
	}
	

	/**
	 * Uses sdtValues and uriRef, while equalsDT uses sdtValues, individualId and the references.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Map.hashCode depends only on the entries, so two rows with equal values and the same
		// uriRef hash alike.
		result = prime * result + ((sdtValues == null) ? 0 : sdtValues.hashCode());
		result = prime * result + ((uriRef == null) ? 0 : uriRef.hashCode());
		return result;
	}
	
	/**
	 * Two individuals match here when their datatype values and ids are equal and each reference id
	 * of this CSV row names, among the rows of its range class in micd, the row the table row points
	 * at, whatever their URIs.
	 */
	public boolean equalsDT(Object obj, Map<String, IndividualsClassDeployer> micd) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		
		Individual other = (Individual) obj;
		if (sdtValues == null) {
			// Map.equals compares the values with their own equals, so a value held as a different
			// Java type never matches.
			if (other.sdtValues != null)
				return false;
		} else if (!sdtValues.equals(other.sdtValues))
			return false;
		
		if (individualId == null) {
			if (other.individualId != null)
				return false;
		} else if (!individualId.equals(other.individualId))
			return false;
		
		// Each reference id must name the row the table row points at. A range class without a
		// deployer cannot resolve ids, so its references are not compared.
		for (Map.Entry<NativeSimpleObjectProperty, String> sop : sopIDValues.entrySet()) {
			IndividualsClassDeployer range = micd.get(sop.getKey().getObjectRange().getRuntimeUriRef());
			if (range == null)
				continue;
			URIRef key = other.sopKeyValues.get(sop.getKey());
			Individual target = sop.getValue() == null ? null : range.tableContent.get(sop.getValue());
			// Example: CSV id "A", whose range deployer maps "A" to a row with URI U, matches a
			// table key U and fails on any other key. A null CSV id matches only a null key, and
			// an id missing from tableContent always fails.
			if (sop.getValue() == null ? key != null : target == null || key == null || !key.equals(target.getUriRef()))
				return false;
		}
		
		return true;
	}
	
	

	@Override
	public String toString() {
		// Includes both reference maps, so a CSV row shows its ids and a table row shows its
		// URIRefs.
		return "Individual [uriRef=" + uriRef + ", individualId=" + individualId + ", SDTProperties=" + sdtValues
				+ ", SOPKeyValues=" + sopKeyValues + ", SOPIDValues=" + sopIDValues +  "]";
	}
	

	
	
}
