/*
 * Builds parameterized INSERT, UPDATE and DELETE statements, and matching java.sql.Types arrays,
 * from class and property identifiers resolved through a MapSpace. Identifiers come either as a
 * List or as one delimited string that a StringTokenizer splits. The string forms feed the List or
 * Property forms, which resolve each identifier with getClass and getProperty. validateOneTable
 * then checks that every property is a plain column of the class's own table, and the column names
 * are joined with one ? placeholder each. Row statements key on an INTERNAL_PK column, while the
 * relation methods target the separate table of an M:N object property.
 */
package com.fenterix.clerk.persistence.core.relational;

import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.map.MapSpace;
import com.fenterix.clerk.persistence.map.impl.Class;
import com.fenterix.clerk.persistence.map.impl.ColumnType;
import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
import com.fenterix.clerk.persistence.map.impl.DatatypeProperty;
import com.fenterix.clerk.persistence.map.impl.InverseFunctionalProperty;
import com.fenterix.clerk.persistence.map.impl.LegacyClass;
import com.fenterix.clerk.persistence.map.impl.NativeClass;
import com.fenterix.clerk.persistence.map.impl.NativeObjectPropertyMN;
import com.fenterix.clerk.persistence.map.impl.Property;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class SQLUtils {

	/**
	 * The first token may be the class identifier itself, which is skipped rather than resolved as
	 * a property; every other token is looked up as a property of that class, in order. An empty
	 * urirefs makes nextToken throw NoSuchElementException. Example: class C with "C,a,b" and
	 * delimiter "," yields properties a and b.
	 */
	public static String getInsertSql(final String classUriRef, final String urirefs, final String delimiter, boolean includeInternalPK, MapSpace mapSpace)
	{
		StringTokenizer st = new StringTokenizer(urirefs,delimiter);
		List<Property> props = new ArrayList<Property>();
		String uriref = st.nextToken();
		//cargar la clase
		NativeClass clase = (NativeClass)getClass(classUriRef, mapSpace);
		
		//primero estÃ¡ class (en realidad no, en el caso de las nativas...)
		if (!classUriRef.equals(uriref))
		{
			Property prop = getProperty(clase, uriref, mapSpace);
			props.add(prop);
		}
		//luego vienen las properties
		while (st.hasMoreTokens())
		{
			props.add(getProperty(clase, st.nextToken(), mapSpace));
		}
		
		return getInsertSql(clase, props, includeInternalPK, mapSpace);
		}
	
	/**
	 * Same as the five-argument form with includeInternalPK false, so no INTERNAL_PK column is
	 * listed.
	 */
	public static String getInsertSql (String classRuntimeUriRef, String urirefs, final String delimiter, MapSpace mapSpace)
	{
		return getInsertSql( classRuntimeUriRef, urirefs, delimiter, false, mapSpace);
	}
	
	public static String getInsertSql (String classRuntimeUriRef, List<String> propertyRuntimeUriRefs, MapSpace mapSpace)
	{
		return getInsertSql(classRuntimeUriRef, 
							propertyRuntimeUriRefs,
							false /** no incluimos el INTERNAL_PK */
									, mapSpace);
	}
	
	/**
	 * Unlike the delimited form, every list entry is resolved as a property; none is skipped as
	 * the class identifier.
	 */
	public static String getInsertSql (String classUriRef, List<String> propertyRuntimeUriRefs, boolean includeInternalPK, MapSpace mapSpace)
	{
		//cargar la clase
		NativeClass clase = (NativeClass) getClass(classUriRef, mapSpace);
		List<Property> props = getProperties(clase, propertyRuntimeUriRefs, mapSpace);
		
		return getInsertSql(clase, props, includeInternalPK, mapSpace);
		
	}

	/**
	 * Native classes take their table from their public visibility class, legacy classes from
	 * their own table; a class that is neither fails the LegacyClass cast with ClassCastException.
	 */
	public static String getInsertSql(Class clase, List<Property> props, boolean includeInternalPK, MapSpace mapSpace) 
	{
		
		// Runs before the table lookup, so a foreign or relation property is rejected with
		// IllegalArgumentException before any SQL is built.
		validateOneTable( clase, props, mapSpace);
		
		//primero estÃ¡ class (es sacar la tabla)
		String table = null;
		if (clase instanceof NativeClass)
		{
			//cargar la clase
			NativeClass clas = (NativeClass) clase;
			table = clas.getOnePublicVisibilityClass().getTable().getOneName();
		}
		else // legacy class
		{
			LegacyClass clas = (LegacyClass) clase;
			table = clas.getTable().getOneName();
		}
		
		//luego vienen las properties, pero en realidad vienen las columnas
		List<String> columns = new ArrayList<String>();
		for (Property prop :props)
		{
			String column = prop.getColumn().getOneName();
			columns.add(column);
		}
		
		
		//componer el insert
		String sql = "INSERT INTO "+table +" ( ";
		// INTERNAL_PK is listed first among the columns while its placeholder is appended after
		// the others; since every placeholder is the same ?, only the count has to match.
		if (includeInternalPK)
			sql = sql + "INTERNAL_PK, ";
		for (String column : columns)
		{
			sql = sql+column+", ";
		}
		// Drops the trailing ", ". Example: table T, columns a and b and includeInternalPK true
		// give INSERT INTO T ( INTERNAL_PK, a, b) VALUES ( ?, ?, ?).
		sql = sql.substring(0, sql.length()-2); //eliminar la coma final...
		sql = sql + ") VALUES ( ";
		
		for (String column: columns)
		{
			sql = sql + "?, ";			
		}
		if (includeInternalPK)
			sql = sql + "?, ";
		sql = sql.substring(0, sql.length()-2); //eliminar la coma final...
		sql = sql + ")";
		
		return sql;
	}

	/**
	 * The first token is taken as the class identifier and every later token as a property
	 * identifier.
	 */
	public static String getUpdateSql(String classRuntimeUriRef, String urirefs, final String delimiter, MapSpace mapSpace)
	{
		StringTokenizer st = new StringTokenizer(urirefs,delimiter);
		String classUriRef = st.nextToken();
		List<String> propertyRuntimeUriRefs = new ArrayList<String>();
		while (st.hasMoreTokens())
		{
			propertyRuntimeUriRefs.add(st.nextToken());
		}
		return getUpdateSql(classUriRef, propertyRuntimeUriRefs, mapSpace);
	}

	public static String getUpdateSql(String classUriRef, 
									List<String> propNames,MapSpace mapSpace) 
		{
		
		//cargar la clase
		NativeClass clase = (NativeClass) getClass(classUriRef, mapSpace);

		//primero estÃ¡ class
		String table = clase.getOnePublicVisibilityClass().getTable().getOneName();
		
		//luego vienen las properties, pero en realidad vienen las columnas
		List<String> columns = new ArrayList<String>();
		List<Property> props = getProperties(clase, propNames, mapSpace);
		
		validateOneTable( clase, props, mapSpace);
		
		for (Property prop :props)
		{
			// A property without a column cannot appear in SET, so it is rejected with
			// IllegalArgumentException naming the class and property.
			if (!prop.hasColumn())
			{
				throw new IllegalArgumentException ("property without column domain :"+classUriRef+" property : "+prop.getRuntimeUriRef());
			}
			String column = prop.getColumn().getOneName();
			columns.add(column);
		}
		
		//componer el update
		String sql = "UPDATE "+table +" SET ";
		for (String column : columns)
		{
			sql = sql+column+" = ?, ";
		}
		// Example: table T with columns a and b gives UPDATE T SET a = ?, b = ? WHERE INTERNAL_PK
		// = ?, so the key is bound after the values.
		sql = sql.substring(0, sql.length()-2); //eliminar la coma final...
		sql = sql + " WHERE INTERNAL_PK = ?";
		
		return sql;
	}

	/**
	 * Deletes one row by its INTERNAL_PK from the public visibility class's table; the cast
	 * accepts only native classes.
	 */
	public static String getDeleteSql(final String classUriRef, MapSpace mapSpace)
	{
		//cargar la clase
		NativeClass clase = (NativeClass) getClass(classUriRef, mapSpace);
		String table = clase.getOnePublicVisibilityClass().getTable().getOneName();
		
		String sql = "DELETE FROM "+table;
		sql = sql + " WHERE INTERNAL_PK = ?";
		return sql;
	}
	
	/**
	 * Reads only the first two tokens, as class and property; further tokens are ignored, and
	 * fewer than two throw NoSuchElementException.
	 */
	public static String addRelationSqlFromHeader(String urirefs, final String delimiter, MapSpace mapSpace)
	{
		StringTokenizer st = new StringTokenizer(urirefs,delimiter);
		String classUriRef = st.nextToken();
		String propertyUriRef = st.nextToken();
	
		return addRelationSql(classUriRef, propertyUriRef, mapSpace);
	}
	
	/**
	 * The property must be an M:N object property, whose own link table and domain and range
	 * columns are used; the first ? binds the domain side and the second the range side.
	 */
	public static String addRelationSql(String classUriRef, String propertyUriRef, MapSpace mapSpace)
	{
		//cargar la clase
		NativeClass clase = (NativeClass) getClass(classUriRef, mapSpace);
	
		//y la propiedad
		NativeObjectPropertyMN property = (NativeObjectPropertyMN) getProperty(clase, propertyUriRef, mapSpace);
		
		String table = property.getTable().getOneName();
		String colDomain = property.getColDomain().getOneName();
		String colRange = property.getColRange().getOneName();
		
		
		//componer el insert
		String sql = "INSERT INTO "+table +" ( ";
		sql = sql + colDomain+", "+colRange+") ";
		sql = sql + " VALUES ( ?, ? )";
		
		return sql;
	}
	
	/**
	 * Takes class and property from the first two tokens, just as addRelationSqlFromHeader does.
	 */
	public static String deleteRelationSqlFromHeader(String urirefs, final String delimiter, MapSpace mapSpace)
	{
		StringTokenizer st = new StringTokenizer(urirefs,delimiter);
		String classUriRef = st.nextToken();
		String propertyUriRef = st.nextToken();

		return deleteRelationSql(classUriRef, propertyUriRef, mapSpace);
	}
	/**
	 * Removes one link row matched on both the domain and the range column, bound in that order.
	 */
	public static String deleteRelationSql(String classUriRef, String propertyUriRef, MapSpace mapSpace)
	{
		//cargar la clase
		NativeClass clase = (NativeClass)getClass(classUriRef, mapSpace);
		
		//y la propiedad
		NativeObjectPropertyMN property = (NativeObjectPropertyMN) getProperty(clase, propertyUriRef, mapSpace);
		
		String table = property.getTable().getOneName();
		String colDomain = property.getColDomain().getOneName();
		String colRange = property.getColRange().getOneName();
				
		String sql = "DELETE FROM "+table;
		sql = sql + " WHERE "+colDomain+" = ? ";
		sql = sql + " AND "+colRange+" = ? ";
		return sql;
	}


	
	/**
	 * Slot 0 always holds the primary key type and the properties fill slots 1 onward in list
	 * order; a null list gives a one-slot array with only the key type. Example: properties a and
	 * b give { pkType, type(a), type(b) }.
	 */
	public static int[] getSqlTypes (String classUriRef, List<String> propertyRuntimeUriRefs, boolean booleanAsInt, MapSpace mapSpace) throws PersistenceException
	{
		final int[] sqlTypes;
		if (propertyRuntimeUriRefs==null)
			sqlTypes = new int[1];
		else
			sqlTypes = new int[propertyRuntimeUriRefs.size()+1];
		int i =1;
		
		Class clase = mapSpace.getClassByRuntimeUriRef(classUriRef);
		
		//cargar el internal pk
		sqlTypes[0] = getPKSqlType(clase, mapSpace);
				
		//cargar las properties
		if (propertyRuntimeUriRefs!=null) {
			for (String propUriRef:propertyRuntimeUriRefs) {
				sqlTypes[i++]= getPropertySqlType(clase, propUriRef, booleanAsInt, mapSpace);
			}
		}
		
		return sqlTypes;
	}
	
	/**
	 * Each property must have this class as its domain and must not be an M:N or inverse
	 * functional property; M:N properties keep their own table, as addRelationSql shows. Either
	 * failure throws IllegalArgumentException with the same message.
	 */
	private static void validateOneTable(Class clase, List<? extends Property> props, MapSpace mapSpace)
	{
		for (Property prop : props)
		{
			if (!prop.getDomain().equals(clase))
			{
				throw new IllegalArgumentException ("property "+prop.getRuntimeUriRef() +" not belongs to domain: "+ clase.getRuntimeUriRef());
			}
			if (prop instanceof NativeObjectPropertyMN  || prop instanceof InverseFunctionalProperty )
			{
				throw new IllegalArgumentException ("property "+prop.getRuntimeUriRef() +" not belongs to domain: "+ clase.getRuntimeUriRef());
			}
			
		}
	}

	/**
	 * The array is sized by token count, so no slot is reserved for the key: its type appears only
	 * when the first token equals classUriRef. Example: class C with "C,a" gives { pkType, type(a)
	 * }, while "a,b" gives { type(a), type(b) }.
	 */
	public static int[] getSqlTypes (String classUriRef, String urirefs, final String delimiter, boolean booleanAsInt, MapSpace mapSpace) throws PersistenceException
	{
		StringTokenizer st = new StringTokenizer(urirefs,delimiter);
		final int[] sqlTypes = new int[st.countTokens() ];
		
		Class clase = getClass(classUriRef, mapSpace);
		
		String uriref = st.nextToken();
		//primero podrÃ¡ venir la clase
		if (classUriRef.equals(uriref))
		{
			sqlTypes[0] = getPKSqlType(clase, mapSpace);
		}
		else
			sqlTypes[0] = getPropertySqlType(clase, uriref, booleanAsInt, mapSpace);
		
		int i=1;
		while (st.hasMoreTokens()) {
			String propUriRef = st.nextToken();
			sqlTypes[i++]= getPropertySqlType(clase, propUriRef, booleanAsInt, mapSpace);
		}
		
		return sqlTypes;
	}

	/**
	 * A datatype property with a boolean range reports Types.BOOLEAN unless booleanAsInt is set;
	 * everything else, including booleans when booleanAsInt is true, maps from the column type
	 * through ValueTransformer.
	 */
	private static int getPropertySqlType(Class clase, String propUriRef, boolean booleanAsInt, MapSpace mapSpace) throws PersistenceException {
		Property prop = getProperty(clase, propUriRef, mapSpace);
		
		//caso especial ... boolean devuelto como integer - 
		if (!booleanAsInt && 
				(prop instanceof DatatypeProperty) &&
				(((DatatypeProperty)prop).getDatatypeRange().equals(XSD.BOOLEAN.getURI())))
			return Types.BOOLEAN;
		else
			return ValueTransformer.columnTypesToSqlType(prop.getColumn().getColumnType());
	}

	/**
	 * Native classes always map to the INT column type; legacy classes use the column type of the
	 * first primary key their collection yields, and an empty collection makes next throw
	 * NoSuchElementException.
	 */
	private static int getPKSqlType(Class clase, MapSpace mapSpace) throws PersistenceException {
		if (clase instanceof NativeClass) {
			return ValueTransformer.columnTypesToSqlType(ColumnTypeEnum.INT);
		}
		else
		{ //clase legada
			LegacyClass lc = (LegacyClass)clase;
			// the first primary key gives the type
			Property pk = lc.getPrimaryKeys().getElements().iterator().next(); 
			return ValueTransformer.columnTypesToSqlType( pk.getColumn().getColumnType() );
		}
	}

	/**
	 * An identifier the URIRef constructor rejects is treated as a short name and prefixed with
	 * the class runtime URI ref and an underscore; example: class X and id name look up X_name. An
	 * unknown property throws IllegalArgumentException.
	 */
	private static Property getProperty(Class clase, String propId, MapSpace mapSpace) {
		String p = propId;
		try
		{
			new URIRef(propId);
		} catch (Exception e)
		{
			p = clase.getRuntimeUriRef()+"_"+propId;
		}
		
		Property prop = mapSpace.getPropertyByRuntimeUriRef(p);
		if (prop == null)
		{
			throw new IllegalArgumentException ("unknown property domain :"+clase.getBusinessClass()+" propertyID : "+propId);
		}
		
		return prop;
	}


	/**
	 * Keeps the order of propNames, which decides column and placeholder order in the built SQL.
	 */
	private static List<Property> getProperties(Class clase,
			List<String> propNames, MapSpace mapSpace) {
		List<Property> props = new ArrayList<Property>();
		for (String propName : propNames)
		{
			props.add(getProperty(clase,propName, mapSpace));
		}
		
		return props;
	}

	/**
	 * Turns a missing class into IllegalArgumentException instead of returning null.
	 */
	private static Class getClass(String classUriRef, MapSpace mapSpace) {
		Class clase = mapSpace.getClassByRuntimeUriRef(classUriRef);
		
		if (clase==null)
		{
			throw new IllegalArgumentException ("unknown class: "+classUriRef);
		}
		return clase;
	}

}
