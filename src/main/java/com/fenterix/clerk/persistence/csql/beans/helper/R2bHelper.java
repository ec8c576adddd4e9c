/*
 * Ties the CSQL query bean classes to the ontology terms they stand for, so that inherited code
 * can go from an ontology class to a Java bean class and back. Namespace strings are paired with
 * local names to form public URIRef constants for classes (C_), individuals (I_) and properties
 * (P_); only some C_ and I_ constants feed the lookup tables. initClasses fills two inverse class
 * maps and flags five list classes. initIndividuals maps operator and visibility individuals to
 * enum constants, and initHierarchy records which ontology classes specialise which. Each of the
 * three methods writes a different inherited field, so none depends on the order in which the
 * others run.
 */
package com.fenterix.clerk.persistence.csql.beans.helper;

import com.fenterix.clerk.persistence.csql.beans.ANDExpressionImpl;
import com.fenterix.clerk.persistence.csql.beans.AveragePropertyImpl;
import com.fenterix.clerk.persistence.csql.beans.ComplexPropertyImpl;
import com.fenterix.clerk.persistence.csql.beans.CountPropertyImpl;
import com.fenterix.clerk.persistence.csql.beans.DatatypeExpressionImpl;
import com.fenterix.clerk.persistence.csql.beans.DatatypePropertyImpl;
import com.fenterix.clerk.persistence.csql.beans.DerivedPropertyImpl;
import com.fenterix.clerk.persistence.csql.beans.ExpressionImpl;
import com.fenterix.clerk.persistence.csql.beans.ExpressionOperationEnum;
import com.fenterix.clerk.persistence.csql.beans.GroupByElementImpl;
import com.fenterix.clerk.persistence.csql.beans.HasMaxItemsImpl;
import com.fenterix.clerk.persistence.csql.beans.HasOptionalImpl;
import com.fenterix.clerk.persistence.csql.beans.IResourceImpl;
import com.fenterix.clerk.persistence.csql.beans.IndividualDescriptionPropertyImpl;
import com.fenterix.clerk.persistence.csql.beans.IndividualIdPropertyImpl;
import com.fenterix.clerk.persistence.csql.beans.IndividualImpl;
import com.fenterix.clerk.persistence.csql.beans.IndividualNamePropertyImpl;
import com.fenterix.clerk.persistence.csql.beans.IndividualPropertyImpl;
import com.fenterix.clerk.persistence.csql.beans.ListExpressionsImpl;
import com.fenterix.clerk.persistence.csql.beans.ListGroupByElementsImpl;
import com.fenterix.clerk.persistence.csql.beans.ListOrderByElementsImpl;
import com.fenterix.clerk.persistence.csql.beans.ListPropertiesImpl;
import com.fenterix.clerk.persistence.csql.beans.LiteralConstantImpl;
import com.fenterix.clerk.persistence.csql.beans.MaxExpressionImpl;
import com.fenterix.clerk.persistence.csql.beans.MaxPropertyImpl;
import com.fenterix.clerk.persistence.csql.beans.MinExpressionImpl;
import com.fenterix.clerk.persistence.csql.beans.MinPropertyImpl;
import com.fenterix.clerk.persistence.csql.beans.ModelElementImpl;
import com.fenterix.clerk.persistence.csql.beans.ModelPropertyImpl;
import com.fenterix.clerk.persistence.csql.beans.MultiExpressionImpl;
import com.fenterix.clerk.persistence.csql.beans.NOTExpressionImpl;
import com.fenterix.clerk.persistence.csql.beans.ORExpressionImpl;
import com.fenterix.clerk.persistence.csql.beans.ObjectPropertyImpl;
import com.fenterix.clerk.persistence.csql.beans.OrderByElementImpl;
import com.fenterix.clerk.persistence.csql.beans.ParameterImpl;
import com.fenterix.clerk.persistence.csql.beans.PropertyImpl;
import com.fenterix.clerk.persistence.csql.beans.QueryImpl;
import com.fenterix.clerk.persistence.csql.beans.RecursiveObjectPropertyImpl;
import com.fenterix.clerk.persistence.csql.beans.RelationalExpressionImpl;
import com.fenterix.clerk.persistence.csql.beans.ResourceImpl;
import com.fenterix.clerk.persistence.csql.beans.SecondArgumentImpl;
import com.fenterix.clerk.persistence.csql.beans.SortablePropertyImpl;
import com.fenterix.clerk.persistence.csql.beans.SumPropertyImpl;
import com.fenterix.clerk.persistence.csql.beans.SystemConstantImpl;
import com.fenterix.clerk.persistence.csql.beans.WSConfigurationImpl;
import com.fenterix.clerk.persistence.csql.beans.cre.HasDatatypeRangeImpl;
import com.fenterix.clerk.persistence.csql.beans.cre.HasIsStringValueImpl;
import com.fenterix.clerk.persistence.csql.beans.cre.ListPKColumnsImpl;
import com.fenterix.clerk.persistence.csql.beans.cre.PKColumnImpl;
import com.fenterix.clerk.persistence.csql.beans.cre.VisibilityEnum;
import com.fenterix.clerk.persistence.csql.beans.cre.VisibilityResourceImpl;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.tools.r2b.AbstractHelper;

/**
 * Holds no instance fields of its own. Everything it sets up lives in the inherited
 * _element2Class, _class2Element, _lists, _individuals and _hierarchy fields. Every constant is
 * static, so other code can read these terms without an instance.
 */
public class R2bHelper extends AbstractHelper
{
	/**
	 * The namespace strings are compile-time constants (static final String fields set from
	 * literals). The compiler inlines them into the URIRef initializers below, so the order of
	 * declaration between them and the URIRef fields has no effect. NS_SYSTEM supplies calendar,
	 * date and session individuals such as the months, weekdays, TODAY and NOW.
	 */
	public static final String NS_SYSTEM = "http://ontologies.ptbsl.com/clerk/pim/system/1.0/system.owl#";
	public static final String NS_ED = "http://ontologies.ptbsl.com/clerk/pim/rules/1.0/ExtendedDatatype.owl#";

	/**
	 * Most classes registered by the init methods are keyed in this namespace. The five registered
	 * classes outside it use NS_CRE: HasIsStringValue, VisibilityResource, ListPKColumns,
	 * HasDatatypeRange and PKColumn.
	 */
	public static final String NS_CSQL = "http://ontologies.ptbsl.com/clerk/pim/model/3.0/ClerkSemanticQueryLanguaje.owl#";
	/**
	 * Each NS_NSn string is the leading part of one of the '#' namespaces. NS_NS1 begins NS_PM,
	 * NS_NS3 begins NS_CRE and NS_NS4 begins NS_CSQL. NS_NS2 and NS_NS5 hold exactly the same
	 * string, which begins NS_COMMONS.
	 */
	public static final String NS_NS5 = "http://ontologies.ptbsl.com/clerk/commons/1.0/";
	public static final String NS_NS2 = "http://ontologies.ptbsl.com/clerk/commons/1.0/";
	/**
	 * NS_PM and NS_CRE share several local names, such as Visibility, HasDatatypeRange, PUBLIC,
	 * PRIVATE, legacyID and datatypeRange. The init methods register only the NS_CRE forms of
	 * these. Swapping a C_PM_ or I_PM_ constant for its C_CRE_ or I_CRE_ namesake therefore gives
	 * a key that none of the tables built here contain.
	 */
	public static final String NS_PM = "http://ontologies.ptbsl.com/psm/persistence/2.0/PersistenceMap.owl#";
	public static final String NS_NS1 = "http://ontologies.ptbsl.com/psm/persistence/2.0/";
	public static final String NS_NS4 = "http://ontologies.ptbsl.com/clerk/pim/model/3.0/";
	public static final String NS_NS3 = "http://ontologies.ptbsl.com/psm/persistence/3.0/";
	public static final String NS_COMMONS = "http://ontologies.ptbsl.com/clerk/commons/1.0/Commons.owl#";
	public static final String NS_CRE = "http://ontologies.ptbsl.com/psm/persistence/3.0/CsqlRuntimeExtension.owl#";
	public static final String NS_XSDW = "http://ontologies.ptbsl.com/clerk/pim/xml/1.0/xsdWrapper.owl#";

	/**
	 * C_ constants name ontology classes. Unlike the namespace strings, the URIRef fields are not
	 * compile-time constants. They are created one after another in declaration order while the
	 * class initializes, so an initializer that reads a URIRef field declared further down sees
	 * null. Only the C_CSQL_ and C_CRE_ constants, plus C_COMMONS_HAS_NAME, appear in initClasses
	 * or initHierarchy.
	 */
	public static final URIRef C_CSQL_PROPERTY = new URIRef(NS_CSQL, "Property");
	/**
	 * Paired with HasIsStringValueImpl from the cre bean subpackage. In the hierarchy it has no
	 * supertype and is the direct supertype of both Parameter and LiteralConstant.
	 */
	public static final URIRef C_CRE_HAS_IS_STRING_VALUE = new URIRef(NS_CRE, "HasIsStringValue");
	/**
	 * In the graph Parameter has four direct supertypes: HasOptional, HasIsStringValue,
	 * SecondArgument and HasName. No other class has more than three. Parameter has no subtypes.
	 */
	public static final URIRef C_CSQL_PARAMETER = new URIRef(NS_CSQL, "Parameter");
	/**
	 * CountProperty reaches the top of the graph in five steps: SecondArgument, then ModelElement,
	 * then Property, then SortableProperty, then DerivedProperty, then CountProperty. MaxProperty,
	 * MinProperty, SumProperty and AverageProperty hang from DerivedProperty in the same way.
	 */
	public static final URIRef C_CSQL_COUNT_PROPERTY = new URIRef(NS_CSQL, "CountProperty");
	/**
	 * None of the C_PM_, C_ED_, C_XSDW_ or C_SYSTEM_ class constants is paired with a bean, added
	 * to _lists, or placed in _hierarchy by this helper. This holds for every such constant
	 * declared here, including the legacy, native, table and column classes.
	 */
	public static final URIRef C_PM_LEGACY_INDIVIDUAL = new URIRef(NS_PM, "LegacyIndividual");
	public static final URIRef C_CSQL_OBJECT_PROPERTY = new URIRef(NS_CSQL, "ObjectProperty");
	public static final URIRef C_ED_ENUMERATION = new URIRef(NS_ED, "Enumeration");
	public static final URIRef C_ED_DATATYPE = new URIRef(NS_ED, "Datatype");
	public static final URIRef C_ED_DEFAULT_VALUE_CONSTRAINT = new URIRef(NS_ED, "DefaultValueConstraint");
	public static final URIRef C_XSDW_XSD_REFERENCE = new URIRef(NS_XSDW, "XSDReference");
	public static final URIRef C_PM_NATIVE_OBJECT_PROPERTY_INVERSE_FUNCTIONAL = new URIRef(NS_PM, "NativeObjectPropertyInverseFunctional");
	public static final URIRef C_PM_INDEX = new URIRef(NS_PM, "Index");
	/**
	 * ComplexProperty's direct supertypes are HasDatatypeRange, HasName and SortableProperty.
	 * Through SortableProperty it also sits below Property, ModelElement and SecondArgument.
	 */
	public static final URIRef C_CSQL_COMPLEX_PROPERTY = new URIRef(NS_CSQL, "ComplexProperty");
	public static final URIRef C_PM_MODEL_ELEMENT = new URIRef(NS_PM, "ModelElement");
	/**
	 * MaxExpression and MinExpression sit under DatatypeExpression, which sits under Expression.
	 * They are separate classes from MaxProperty and MinProperty, which sit under DerivedProperty
	 * in the property branch.
	 */
	public static final URIRef C_CSQL_MAX_EXPRESSION = new URIRef(NS_CSQL, "MaxExpression");
	public static final URIRef C_PM_VISIBILITY_CLASS = new URIRef(NS_PM, "VisibilityClass");
	/**
	 * HasOptional has no supertype in the graph. It is the direct supertype of Parameter and
	 * ObjectProperty.
	 */
	public static final URIRef C_CSQL_HAS_OPTIONAL = new URIRef(NS_CSQL, "HasOptional");
	public static final URIRef C_PM_NATIVE_CLASS_TABLE = new URIRef(NS_PM, "NativeClassTable");
	public static final URIRef C_PM_LIST_LEGACY_OBJECT_PROPERTY_BINDINGS = new URIRef(NS_PM, "ListLegacyObjectPropertyBindings");
	public static final URIRef C_PM_CLASS_TABLE = new URIRef(NS_PM, "ClassTable");
	public static final URIRef C_PM_NATIVE_OBJECT_PROPERTY_MN = new URIRef(NS_PM, "NativeObjectPropertyMN");
	public static final URIRef C_XSDW_XSD_TYPED_ELEMENT = new URIRef(NS_XSDW, "XSDTypedElement");
	public static final URIRef C_PM_LIST_LEGACY_INDIVIDUALS = new URIRef(NS_PM, "ListLegacyIndividuals");
	public static final URIRef C_ED_BASIC_DATATYPE = new URIRef(NS_ED, "BasicDatatype");
	/**
	 * The CRE Visibility class is an isolated vertex in the hierarchy and has no bean pair. Its
	 * individuals I_CRE_PUBLIC and I_CRE_PRIVATE resolve through initIndividuals to VisibilityEnum
	 * constants instead.
	 */
	public static final URIRef C_CRE_VISIBILITY = new URIRef(NS_CRE, "Visibility");
	public static final URIRef C_PM_NATIVE_TABLE = new URIRef(NS_PM, "NativeTable");
	public static final URIRef C_XSDW_XSD_TYPES = new URIRef(NS_XSDW, "XSDTypes");
	public static final URIRef C_PM_NATIVE_SIMPLE_OBJECT_PROPERTY = new URIRef(NS_PM, "NativeSimpleObjectProperty");
	public static final URIRef C_ED_MAX_LENGTH = new URIRef(NS_ED, "MaxLength");
	/**
	 * IndividualDescriptionProperty, IndividualNameProperty and IndividualIdProperty each have
	 * IndividualProperty as their single direct supertype.
	 */
	public static final URIRef C_CSQL_INDIVIDUAL_DESCRIPTION_PROPERTY = new URIRef(NS_CSQL, "IndividualDescriptionProperty");
	public static final URIRef C_PM_LIST_INDICES = new URIRef(NS_PM, "ListIndices");
	/**
	 * Expression has four direct subtypes: NOTExpression, RelationalExpression, MultiExpression
	 * and DatatypeExpression. NOTExpression has no other supertype.
	 */
	public static final URIRef C_CSQL_NOT_EXPRESSION = new URIRef(NS_CSQL, "NOTExpression");
	/**
	 * ORExpression and ANDExpression reach Expression only through MultiExpression, so they sit
	 * two levels below it.
	 */
	public static final URIRef C_CSQL_OR_EXPRESSION = new URIRef(NS_CSQL, "ORExpression");
	public static final URIRef C_PM_LIST_PROPERTIES = new URIRef(NS_PM, "ListProperties");
	public static final URIRef C_PM_HAS_UNIQUE = new URIRef(NS_PM, "HasUnique");
	public static final URIRef C_COMMONS_IS_DEPRECABLE = new URIRef(NS_COMMONS, "IsDeprecable");
	public static final URIRef C_PM_LEGACY_INDIVIDUALS_CLASS = new URIRef(NS_PM, "LegacyIndividualsClass");
	public static final URIRef C_PM_INVERSE_FUNCTIONAL_PROPERTY = new URIRef(NS_PM, "InverseFunctionalProperty");
	/**
	 * This is one of five list classes flagged in _lists by initClasses. The others are
	 * ListGroupByElements, ListOrderByElements, ListProperties and the CRE ListPKColumns. All five
	 * are isolated vertices in the hierarchy.
	 */
	public static final URIRef C_CSQL_LIST_EXPRESSIONS = new URIRef(NS_CSQL, "ListExpressions");
	public static final URIRef C_ED_WHITESPACE = new URIRef(NS_ED, "Whitespace");
	/**
	 * ModelElement's only supertype is SecondArgument. It is the direct supertype of Property and
	 * IResource, so both of those branches end at SecondArgument.
	 */
	public static final URIRef C_CSQL_MODEL_ELEMENT = new URIRef(NS_CSQL, "ModelElement");
	public static final URIRef C_PM_VISIBILITY = new URIRef(NS_PM, "Visibility");
	public static final URIRef C_CSQL_RELATIONAL_EXPRESSION = new URIRef(NS_CSQL, "RelationalExpression");
	public static final URIRef C_PM_COLUMN = new URIRef(NS_PM, "Column");
	public static final URIRef C_PM_HAS_VISIBILITY = new URIRef(NS_PM, "HasVisibility");
	public static final URIRef C_CSQL_LIST_GROUP_BY_ELEMENTS = new URIRef(NS_CSQL, "ListGroupByElements");
	public static final URIRef C_CSQL_ORDER_BY_ELEMENT = new URIRef(NS_CSQL, "OrderByElement");
	/**
	 * The SYSTEM Constant class differs from C_CSQL_SYSTEM_CONSTANT and C_SYSTEM_SYSTEM_CONSTANT
	 * by namespace or local name. Of these three, only C_CSQL_SYSTEM_CONSTANT is paired with
	 * SystemConstantImpl.
	 */
	public static final URIRef C_SYSTEM_CONSTANT = new URIRef(NS_SYSTEM, "Constant");
	public static final URIRef C_PM_LIST_COLUMNS = new URIRef(NS_PM, "ListColumns");
	public static final URIRef C_PM_INDIVIDUAL_ID_PROPERTY = new URIRef(NS_PM, "IndividualIdProperty");
	public static final URIRef C_PM_HAS_PROPERTIES = new URIRef(NS_PM, "HasProperties");
	public static final URIRef C_CSQL_LIST_ORDER_BY_ELEMENTS = new URIRef(NS_CSQL, "ListOrderByElements");
	public static final URIRef C_CSQL_HAS_MAX_ITEMS = new URIRef(NS_CSQL, "HasMaxItems");
	public static final URIRef C_SYSTEM_SYSTEM_CONSTANT = new URIRef(NS_SYSTEM, "SystemConstant");
	public static final URIRef C_ED_DIGITS = new URIRef(NS_ED, "Digits");
	public static final URIRef C_ED_MIN_INCLUSIVE = new URIRef(NS_ED, "MinInclusive");
	public static final URIRef C_PM_LIST_ORDER_ELEMENTS = new URIRef(NS_PM, "ListOrderElements");
	/**
	 * C_CSQL_INDIVIDUAL and C_PM_INDIVIDUAL are different keys. Only the CSQL one is paired with
	 * IndividualImpl and placed directly below SecondArgument.
	 */
	public static final URIRef C_CSQL_INDIVIDUAL = new URIRef(NS_CSQL, "Individual");
	public static final URIRef C_ED_ANONYMOUS_EXTENDED_TYPE = new URIRef(NS_ED, "AnonymousExtendedType");
	public static final URIRef C_PM_LIST_CLASSES = new URIRef(NS_PM, "ListClasses");
	public static final URIRef C_PM_LEGACY_OBJECT_PROPERTY_BINDING = new URIRef(NS_PM, "LegacyObjectPropertyBinding");
	public static final URIRef C_CSQL_MULTI_EXPRESSION = new URIRef(NS_CSQL, "MultiExpression");
	public static final URIRef C_CSQL_MAX_PROPERTY = new URIRef(NS_CSQL, "MaxProperty");
	public static final URIRef C_PM_LEGACY_OBJECT_PROPERTY_INVERSE_FUNCTIONAL = new URIRef(NS_PM, "LegacyObjectPropertyInverseFunctional");
	public static final URIRef C_ED_FILTER_CATEGORY = new URIRef(NS_ED, "FilterCategory");
	public static final URIRef C_CSQL_LIST_PROPERTIES = new URIRef(NS_CSQL, "ListProperties");
	public static final URIRef C_ED_MASK = new URIRef(NS_ED, "Mask");
	public static final URIRef C_ED_MIN_EXCLUSIVE = new URIRef(NS_ED, "MinExclusive");
	/**
	 * ExpressionOperation is an isolated vertex in the hierarchy and has no bean pair. The ten
	 * CSQL operator individuals of initIndividuals resolve to ExpressionOperationEnum constants
	 * instead.
	 */
	public static final URIRef C_CSQL_EXPRESSION_OPERATION = new URIRef(NS_CSQL, "ExpressionOperation");
	public static final URIRef C_PM_NATIVE_PROPERTY = new URIRef(NS_PM, "NativeProperty");
	public static final URIRef C_PM_HAS_COLUMNS_DOMAIN_RANGE = new URIRef(NS_PM, "HasColumnsDomainRange");
	public static final URIRef C_ED_EXTENDED_DATATYPE = new URIRef(NS_ED, "ExtendedDatatype");
	public static final URIRef C_PM_INDIVIDUAL_DB_PK_PROPERTY = new URIRef(NS_PM, "IndividualDBPkProperty");
	public static final URIRef C_XSDW_XSD_WRAPPER = new URIRef(NS_XSDW, "XSDWrapper");
	public static final URIRef C_CSQL_INDIVIDUAL_NAME_PROPERTY = new URIRef(NS_CSQL, "IndividualNameProperty");
	public static final URIRef C_ED_DECLARED_EXTENDED_DATATYPE = new URIRef(NS_ED, "DeclaredExtendedDatatype");
	public static final URIRef C_COMMONS_HAS_DESCRIPTION = new URIRef(NS_COMMONS, "HasDescription");
	public static final URIRef C_PM_INDIVIDUAL_NAME_PROPERTY = new URIRef(NS_PM, "IndividualNameProperty");
	public static final URIRef C_PM_LEGACY_CLASS_TABLE = new URIRef(NS_PM, "LegacyClassTable");
	public static final URIRef C_PM_LEGACY_ENUMERATED_OBJECT_PROPERTY = new URIRef(NS_PM, "LegacyEnumeratedObjectProperty");
	/**
	 * HasName is the only COMMONS class placed in the hierarchy. It is the direct supertype of
	 * Parameter, ComplexProperty, PKColumn and Query, and it has no bean pair in initClasses.
	 */
	public static final URIRef C_COMMONS_HAS_NAME = new URIRef(NS_COMMONS, "HasName");
	/**
	 * IResource sits below ModelElement and is the direct supertype of ObjectProperty and
	 * Resource.
	 */
	public static final URIRef C_CSQL_I_RESOURCE = new URIRef(NS_CSQL, "IResource");
	public static final URIRef C_ED_MAX_INCLUSIVE = new URIRef(NS_ED, "MaxInclusive");
	public static final URIRef C_CSQL_INDIVIDUAL_ID_PROPERTY = new URIRef(NS_CSQL, "IndividualIdProperty");
	public static final URIRef C_COMMONS_HAS_VERSION = new URIRef(NS_COMMONS, "HasVersion");
	public static final URIRef C_PM_LEGACY_SIMPLE_OBJECT_PROPERTY = new URIRef(NS_PM, "LegacySimpleObjectProperty");
	public static final URIRef C_PM_PROJECT_MAP = new URIRef(NS_PM, "ProjectMap");
	public static final URIRef C_PM_INDIVIDUAL = new URIRef(NS_PM, "Individual");
	public static final URIRef C_ED_VALIDATION_CONSTRAINT = new URIRef(NS_ED, "ValidationConstraint");
	public static final URIRef C_PM_LIST_NATIVE_CLASSES = new URIRef(NS_PM, "ListNativeClasses");
	public static final URIRef C_CRE_VISIBILITY_RESOURCE = new URIRef(NS_CRE, "VisibilityResource");
	public static final URIRef C_ED_EXTENDED_TYPE_DICTIONARY = new URIRef(NS_ED, "ExtendedTypeDictionary");
	public static final URIRef C_PM_LEGACY_CLASS = new URIRef(NS_PM, "LegacyClass");
	public static final URIRef C_PM_NATIVE_SIMPLE_DATATYPE_PROPERTY = new URIRef(NS_PM, "NativeSimpleDatatypeProperty");
	public static final URIRef C_PM_LEGACY_PROPERTY = new URIRef(NS_PM, "LegacyProperty");
	public static final URIRef C_PM_AUTOGENERATED_TYPE = new URIRef(NS_PM, "AutogeneratedType");
	public static final URIRef C_PM_INDIVIDUAL_DESCRIPTION_PROPERTY = new URIRef(NS_PM, "IndividualDescriptionProperty");
	public static final URIRef C_ED_XSD_ANONYMOUS_EXTENDED_TYPE = new URIRef(NS_ED, "XSDAnonymousExtendedType");
	public static final URIRef C_SYSTEM_SESSION_VALUE = new URIRef(NS_SYSTEM, "SessionValue");
	public static final URIRef C_PM_HAS_NAMESPACE = new URIRef(NS_PM, "HasNamespace");
	public static final URIRef C_CSQL_AND_EXPRESSION = new URIRef(NS_CSQL, "ANDExpression");
	public static final URIRef C_CRE_LIST_PK_COLUMNS = new URIRef(NS_CRE, "ListPKColumns");
	public static final URIRef C_CSQL_LITERAL_CONSTANT = new URIRef(NS_CSQL, "LiteralConstant");
	public static final URIRef C_CSQL_MIN_PROPERTY = new URIRef(NS_CSQL, "MinProperty");
	public static final URIRef C_PM_SIMPLE_PROPERTY = new URIRef(NS_PM, "SimpleProperty");
	/**
	 * Paired with WSConfigurationImpl. It has no edges in the graph.
	 */
	public static final URIRef C_CSQL_WS_CONFIGURATION = new URIRef(NS_CSQL, "WSConfiguration");
	public static final URIRef C_PM_DATATYPE_PROPERTY = new URIRef(NS_PM, "DatatypeProperty");
	public static final URIRef C_CSQL_SYSTEM_CONSTANT = new URIRef(NS_CSQL, "SystemConstant");
	public static final URIRef C_ED_MASK_DEFINITION = new URIRef(NS_ED, "MaskDefinition");
	public static final URIRef C_PM_NATIVE_CLASS = new URIRef(NS_PM, "NativeClass");
	/**
	 * ModelProperty has three direct supertypes (HasMaxItems, GroupByElement and Property) and
	 * three direct subtypes (ObjectProperty, DatatypeProperty and RecursiveObjectProperty).
	 */
	public static final URIRef C_CSQL_MODEL_PROPERTY = new URIRef(NS_CSQL, "ModelProperty");
	public static final URIRef C_PM_ORDER_ELEMENT = new URIRef(NS_PM, "OrderElement");
	/**
	 * GroupByElement has no supertype. It is the direct supertype of ModelProperty, Resource and
	 * IndividualProperty.
	 */
	public static final URIRef C_CSQL_GROUP_BY_ELEMENT = new URIRef(NS_CSQL, "GroupByElement");
	public static final URIRef C_PM_HAS_PERSISTENT = new URIRef(NS_PM, "HasPersistent");
	public static final URIRef C_PM_CLASS = new URIRef(NS_PM, "Class");
	public static final URIRef C_ED_RANGE = new URIRef(NS_ED, "Range");
	public static final URIRef C_PM_PROPERTY = new URIRef(NS_PM, "Property");
	/**
	 * DerivedProperty's direct supertypes are HasDatatypeRange and SortableProperty. Its direct
	 * subtypes are the five aggregate property classes: Count, Max, Min, Sum and Average.
	 */
	public static final URIRef C_CSQL_DERIVED_PROPERTY = new URIRef(NS_CSQL, "DerivedProperty");
	public static final URIRef C_SYSTEM_CURRENT_VALUE = new URIRef(NS_SYSTEM, "CurrentValue");
	/**
	 * DatatypeProperty reaches Property by two paths, one through ModelProperty and one through
	 * SortableProperty. A walk upward from here therefore meets Property, ModelElement and
	 * SecondArgument along both paths.
	 */
	public static final URIRef C_CSQL_DATATYPE_PROPERTY = new URIRef(NS_CSQL, "DatatypeProperty");
	public static final URIRef C_CSQL_SORTABLE_PROPERTY = new URIRef(NS_CSQL, "SortableProperty");
	public static final URIRef C_ED_COMPLEX_VALIDATION_CONSTRAINT = new URIRef(NS_ED, "ComplexValidationConstraint");
	public static final URIRef C_CSQL_RECURSIVE_OBJECT_PROPERTY = new URIRef(NS_CSQL, "RecursiveObjectProperty");
	public static final URIRef C_CSQL_EXPRESSION = new URIRef(NS_CSQL, "Expression");
	/**
	 * HasDatatypeRange is the direct supertype of ComplexProperty, DerivedProperty,
	 * DatatypeProperty and IndividualProperty. It is keyed in NS_CRE, so C_PM_HAS_DATATYPE_RANGE
	 * is a different URIRef and is not a vertex of the graph.
	 */
	public static final URIRef C_CRE_HAS_DATATYPE_RANGE = new URIRef(NS_CRE, "HasDatatypeRange");
	public static final URIRef C_CSQL_DATATYPE_EXPRESSION = new URIRef(NS_CSQL, "DatatypeExpression");
	public static final URIRef C_PM_MN_TABLE = new URIRef(NS_PM, "MNTable");
	public static final URIRef C_ED_MAX_EXCLUSIVE = new URIRef(NS_ED, "MaxExclusive");
	public static final URIRef C_ED_CONSTRAINT = new URIRef(NS_ED, "Constraint");
	public static final URIRef C_PM_LEGACY_DATATYPE_PROPERTY = new URIRef(NS_PM, "LegacyDatatypeProperty");
	public static final URIRef C_CSQL_SUM_PROPERTY = new URIRef(NS_CSQL, "SumProperty");
	public static final URIRef C_CRE_PK_COLUMN = new URIRef(NS_CRE, "PKColumn");
	public static final URIRef C_ED_FORMAT_CONSTRAINT = new URIRef(NS_ED, "FormatConstraint");
	public static final URIRef C_ED_PATTERN = new URIRef(NS_ED, "Pattern");
	public static final URIRef C_ED_WHITESPACE_TYPE = new URIRef(NS_ED, "WhitespaceType");
	/**
	 * Resource's direct supertypes are IResource and GroupByElement.
	 */
	public static final URIRef C_CSQL_RESOURCE = new URIRef(NS_CSQL, "Resource");
	public static final URIRef C_CSQL_AVERAGE_PROPERTY = new URIRef(NS_CSQL, "AverageProperty");
	public static final URIRef C_CSQL_INDIVIDUAL_PROPERTY = new URIRef(NS_CSQL, "IndividualProperty");
	public static final URIRef C_ED_MIN_LENGTH = new URIRef(NS_ED, "MinLength");
	/**
	 * Query's direct supertypes are HasMaxItems and HasName, and it has no subtypes in the graph.
	 */
	public static final URIRef C_CSQL_QUERY = new URIRef(NS_CSQL, "Query");
	public static final URIRef C_PM_COLUMN_TYPE = new URIRef(NS_PM, "ColumnType");
	public static final URIRef C_PM_HAS_DATATYPE_RANGE = new URIRef(NS_PM, "HasDatatypeRange");
	/**
	 * SecondArgument is the top of the largest branch of the graph. Its direct subtypes are
	 * Parameter, ModelElement, Individual, LiteralConstant and SystemConstant. Through
	 * ModelElement, every class below Property and IResource descends from it.
	 */
	public static final URIRef C_CSQL_SECOND_ARGUMENT = new URIRef(NS_CSQL, "SecondArgument");
	public static final URIRef C_PM_TABLE = new URIRef(NS_PM, "Table");
	public static final URIRef C_PM_OBJECT_PROPERTY = new URIRef(NS_PM, "ObjectProperty");
	public static final URIRef C_CSQL_MIN_EXPRESSION = new URIRef(NS_CSQL, "MinExpression");
	public static final URIRef C_ED_XSD_DECLARED_EXTENDED_DATATYPE = new URIRef(NS_ED, "XSDDeclaredExtendedDatatype");
	public static final URIRef C_PM_HAS_TABLE = new URIRef(NS_PM, "HasTable");

	/**
	 * I_ constants name ontology individuals. initIndividuals gives enum values to every I_CSQL_
	 * and I_CRE_ constant, twelve in all. The I_ED_, I_SYSTEM_, I_XSDW_ and I_PM_ individuals are
	 * not mapped by this helper.
	 */
	public static final URIRef I_CSQL_EQUALS_OR_GREATER = new URIRef(NS_CSQL, "EqualsOrGreater");
	public static final URIRef I_ED_DATE_TIME_FAMILY = new URIRef(NS_ED, "DATE_TIME_FAMILY");
	public static final URIRef I_XSDW_WILDCARD = new URIRef(NS_XSDW, "Wildcard");
	public static final URIRef I_XSDW_NOTATION_DECLARATION = new URIRef(NS_XSDW, "NotationDeclaration");
	public static final URIRef I_ED_DATE = new URIRef(NS_ED, "date");
	public static final URIRef I_ED_NUMERIC_FAMILIY = new URIRef(NS_ED, "NUMERIC_FAMILIY");
	public static final URIRef I_SYSTEM_SECOND = new URIRef(NS_SYSTEM, "SECOND");
	public static final URIRef I_ED_UNSIGNED_LONG = new URIRef(NS_ED, "unsignedLong");
	public static final URIRef I_ED_BYTE = new URIRef(NS_ED, "byte");
	public static final URIRef I_ED_POSITIVE_INTEGER = new URIRef(NS_ED, "positiveInteger");
	public static final URIRef I_ED_UNSIGNED_BYTE = new URIRef(NS_ED, "unsignedByte");
	public static final URIRef I_ED_HEX_BINARY = new URIRef(NS_ED, "hexBinary");
	public static final URIRef I_SYSTEM_NOVEMBER = new URIRef(NS_SYSTEM, "NOVEMBER");
	public static final URIRef I_ED_DOUBLE = new URIRef(NS_ED, "double");
	public static final URIRef I_SYSTEM_DAY_OF_WEEK = new URIRef(NS_SYSTEM, "DAY_OF_WEEK");
	public static final URIRef I_XSDW_UNION_DATATYPE = new URIRef(NS_XSDW, "UnionDatatype");
	public static final URIRef I_ED_UNSIGNED_SHORT = new URIRef(NS_ED, "unsignedShort");
	public static final URIRef I_ED_BASE64_BINARY = new URIRef(NS_ED, "base64Binary");
	public static final URIRef I_ED_DURATION = new URIRef(NS_ED, "duration");
	public static final URIRef I_SYSTEM_USER = new URIRef(NS_SYSTEM, "USER");
	public static final URIRef I_PM_BLOB = new URIRef(NS_PM, "BLOB");
	public static final URIRef I_XSDW_ATTRIBUTE_GROUP_DEFINITION = new URIRef(NS_XSDW, "AttributeGroupDefinition");
	public static final URIRef I_ED_PRESERVE = new URIRef(NS_ED, "Preserve");
	public static final URIRef I_XSDW_LIST_DATATYPE = new URIRef(NS_XSDW, "ListDatatype");
	public static final URIRef I_SYSTEM_E = new URIRef(NS_SYSTEM, "E");
	public static final URIRef I_SYSTEM_TOMORROW = new URIRef(NS_SYSTEM, "TOMORROW");
	public static final URIRef I_ED_ANY_URI = new URIRef(NS_ED, "anyURI");
	public static final URIRef I_CSQL_ENDS_WITH = new URIRef(NS_CSQL, "EndsWith");
	public static final URIRef I_ED_G_YEAR = new URIRef(NS_ED, "gYear");
	public static final URIRef I_XSDW_MODEL_GROUP_DEFINITION = new URIRef(NS_XSDW, "ModelGroupDefinition");
	public static final URIRef I_SYSTEM_TODAY = new URIRef(NS_SYSTEM, "TODAY");
	public static final URIRef I_SYSTEM_SEPTEMBER = new URIRef(NS_SYSTEM, "SEPTEMBER");
	public static final URIRef I_ED_RESTRICTED_FAMILY = new URIRef(NS_ED, "RESTRICTED_FAMILY");
	public static final URIRef I_ED_INT = new URIRef(NS_ED, "int");
	public static final URIRef I_SYSTEM_DAY_OF_MONTH = new URIRef(NS_SYSTEM, "DAY_OF_MONTH");
	public static final URIRef I_XSDW_RESTRCITED_COMPLEX_TYPE_DEFINITION = new URIRef(NS_XSDW, "RestrcitedComplexTypeDefinition");
	public static final URIRef I_CSQL_CONTAINS = new URIRef(NS_CSQL, "Contains");
	public static final URIRef I_SYSTEM_ORG_ABOUT = new URIRef(NS_SYSTEM, "ORG_ABOUT");
	public static final URIRef I_CSQL_IN = new URIRef(NS_CSQL, "In");
	public static final URIRef I_PM_ON_DEMAND = new URIRef(NS_PM, "OnDemand");
	public static final URIRef I_XSDW_MODEL_GROUP_CHOICE = new URIRef(NS_XSDW, "ModelGroupChoice");
	public static final URIRef I_PM_CHAR = new URIRef(NS_PM, "CHAR");
	public static final URIRef I_ED_BOOLEAN = new URIRef(NS_ED, "boolean");
	/**
	 * I_PM_PUBLIC shares its local name with I_CRE_PUBLIC but not its namespace. Only I_CRE_PUBLIC
	 * is put into _individuals with VisibilityEnum.PUBLIC.
	 */
	public static final URIRef I_PM_PUBLIC = new URIRef(NS_PM, "PUBLIC");
	public static final URIRef I_PM_INT = new URIRef(NS_PM, "INT");
	public static final URIRef I_PM_FLOAT = new URIRef(NS_PM, "FLOAT");
	public static final URIRef I_SYSTEM_JULY = new URIRef(NS_SYSTEM, "JULY");
	public static final URIRef I_XSDW_ID_CONSTRAINT_DEFINITION = new URIRef(NS_XSDW, "IDConstraintDefinition");
	public static final URIRef I_XSDW_MODEL_GROUP_SEQUENCE = new URIRef(NS_XSDW, "ModelGroupSequence");
	public static final URIRef I_PM_BIGINTEGER = new URIRef(NS_PM, "BIGINTEGER");
	public static final URIRef I_XSDW_EXTENDED_COMPLEX_TYPE_DEFINITION = new URIRef(NS_XSDW, "ExtendedComplexTypeDefinition");
	public static final URIRef I_ED_UNSIGNED_INT = new URIRef(NS_ED, "unsignedInt");
	public static final URIRef I_SYSTEM_HOUR = new URIRef(NS_SYSTEM, "HOUR");
	public static final URIRef I_SYSTEM_FRIDAY = new URIRef(NS_SYSTEM, "FRIDAY");
	public static final URIRef I_SYSTEM_AM = new URIRef(NS_SYSTEM, "AM");
	public static final URIRef I_XSDW_SIMPLE_TYPE_DEFINITION = new URIRef(NS_XSDW, "SimpleTypeDefinition");
	public static final URIRef I_SYSTEM_WEEK_OF_MONTH = new URIRef(NS_SYSTEM, "WEEK_OF_MONTH");
	public static final URIRef I_SYSTEM_PI = new URIRef(NS_SYSTEM, "PI");
	public static final URIRef I_ED_ID = new URIRef(NS_ED, "ID");
	public static final URIRef I_SYSTEM_MONDAY = new URIRef(NS_SYSTEM, "MONDAY");
	public static final URIRef I_PM_TIME = new URIRef(NS_PM, "TIME");
	public static final URIRef I_SYSTEM_DAY_OF_YEAR = new URIRef(NS_SYSTEM, "DAY_OF_YEAR");
	public static final URIRef I_ED_BASIC_FAMILY = new URIRef(NS_ED, "BASIC_FAMILY");
	public static final URIRef I_SYSTEM_ORGANISATION = new URIRef(NS_SYSTEM, "ORGANISATION");
	public static final URIRef I_SYSTEM_DECEMBER = new URIRef(NS_SYSTEM, "DECEMBER");
	public static final URIRef I_ED_DATE_TIME = new URIRef(NS_ED, "dateTime");
	public static final URIRef I_XSDW_COMPLEX_TYPE_DEFINITION = new URIRef(NS_XSDW, "ComplexTypeDefinition");
	public static final URIRef I_CSQL_BEGINS_WITH = new URIRef(NS_CSQL, "BeginsWith");
	public static final URIRef I_ED_NEGATIVE_INTEGER = new URIRef(NS_ED, "negativeInteger");
	public static final URIRef I_ED_OTHER_FAMILY = new URIRef(NS_ED, "OTHER_FAMILY");
	public static final URIRef I_SYSTEM_SUNDAY = new URIRef(NS_SYSTEM, "SUNDAY");
	public static final URIRef I_ED_TOKEN = new URIRef(NS_ED, "token");
	public static final URIRef I_ED_NON_NEGATIVE_INTEGER = new URIRef(NS_ED, "nonNegativeInteger");
	public static final URIRef I_CSQL_DIFFERENT = new URIRef(NS_CSQL, "Different");
	public static final URIRef I_ED_NAME = new URIRef(NS_ED, "Name");
	public static final URIRef I_ED_CLOB = new URIRef(NS_ED, "clob");
	public static final URIRef I_ED_G_MONTH_DAY = new URIRef(NS_ED, "gMonthDay");
	public static final URIRef I_ED_G_YEAR_MONTH = new URIRef(NS_ED, "gYearMonth");
	public static final URIRef I_SYSTEM_SATURDAY = new URIRef(NS_SYSTEM, "SATURDAY");
	public static final URIRef I_SYSTEM_NULL = new URIRef(NS_SYSTEM, "NULL");
	public static final URIRef I_ED_ANY_SIMPLE_TYPE = new URIRef(NS_ED, "anySimpleType");
	public static final URIRef I_PM_DATETIME = new URIRef(NS_PM, "DATETIME");
	public static final URIRef I_CSQL_EQUALS = new URIRef(NS_CSQL, "Equals");
	public static final URIRef I_SYSTEM_USER_ABOUT = new URIRef(NS_SYSTEM, "USER_ABOUT");
	public static final URIRef I_SYSTEM_HOUR_OF_DAY = new URIRef(NS_SYSTEM, "HOUR_OF_DAY");
	public static final URIRef I_ED_INTEGER = new URIRef(NS_ED, "integer");
	/**
	 * Mapped to VisibilityEnum.PRIVATE. I_PM_PRIVATE has the same local name in NS_PM and is not
	 * among the keys put by initIndividuals.
	 */
	public static final URIRef I_CRE_PRIVATE = new URIRef(NS_CRE, "PRIVATE");
	public static final URIRef I_CSQL_GREATER = new URIRef(NS_CSQL, "Greater");
	public static final URIRef I_XSDW_RESTRICTED_SIMPLE_TYPE_DEFINITION = new URIRef(NS_XSDW, "RestrictedSimpleTypeDefinition");
	public static final URIRef I_SYSTEM_MINUTE = new URIRef(NS_SYSTEM, "MINUTE");
	public static final URIRef I_PM_STRING = new URIRef(NS_PM, "STRING");
	public static final URIRef I_SYSTEM_JANUARY = new URIRef(NS_SYSTEM, "JANUARY");
	public static final URIRef I_SYSTEM_MONTH = new URIRef(NS_SYSTEM, "MONTH");
	public static final URIRef I_ED_COLLAPSE = new URIRef(NS_ED, "Collapse");
	public static final URIRef I_SYSTEM_JUNE = new URIRef(NS_SYSTEM, "JUNE");
	public static final URIRef I_ED_FLOAT = new URIRef(NS_ED, "float");
	public static final URIRef I_SYSTEM_TUESDAY = new URIRef(NS_SYSTEM, "TUESDAY");
	public static final URIRef I_PM_NON_AUTOGENERATED = new URIRef(NS_PM, "NonAutogenerated");
	public static final URIRef I_SYSTEM_NOW = new URIRef(NS_SYSTEM, "NOW");
	public static final URIRef I_ED_ENTITY = new URIRef(NS_ED, "ENTITY");
	public static final URIRef I_ED_IDREF = new URIRef(NS_ED, "IDREF");
	public static final URIRef I_SYSTEM_FALSE = new URIRef(NS_SYSTEM, "FALSE");
	public static final URIRef I_SYSTEM_MARCH = new URIRef(NS_SYSTEM, "MARCH");
	public static final URIRef I_CSQL_EQUALS_OR_LESSER = new URIRef(NS_CSQL, "EqualsOrLesser");
	public static final URIRef I_SYSTEM_OCTOBER = new URIRef(NS_SYSTEM, "OCTOBER");
	public static final URIRef I_SYSTEM_YESTERDAY = new URIRef(NS_SYSTEM, "YESTERDAY");
	public static final URIRef I_SYSTEM_AM_PM = new URIRef(NS_SYSTEM, "AM_PM");
	public static final URIRef I_CRE_PUBLIC = new URIRef(NS_CRE, "PUBLIC");
	public static final URIRef I_ED_NON_POSITIVE_INTEGER = new URIRef(NS_ED, "nonPositiveInteger");
	public static final URIRef I_ED_TIME = new URIRef(NS_ED, "time");
	public static final URIRef I_ED_Q_NAME = new URIRef(NS_ED, "QName");
	public static final URIRef I_ED_LANGUAGE = new URIRef(NS_ED, "language");
	public static final URIRef I_SYSTEM_THURSDAY = new URIRef(NS_SYSTEM, "THURSDAY");
	public static final URIRef I_XSDW_MODEL_GROUP_ALL = new URIRef(NS_XSDW, "ModelGroupAll");
	public static final URIRef I_PM_BOOLEAN = new URIRef(NS_PM, "BOOLEAN");
	public static final URIRef I_ED_NC_NAME = new URIRef(NS_ED, "NCName");
	public static final URIRef I_XSDW_ATOMIC_DATATYPE = new URIRef(NS_XSDW, "AtomicDatatype");
	public static final URIRef I_SYSTEM_WEEK_OF_YEAR = new URIRef(NS_SYSTEM, "WEEK_OF_YEAR");
	public static final URIRef I_ED_SHORT = new URIRef(NS_ED, "short");
	public static final URIRef I_PM_ON_CREATION = new URIRef(NS_PM, "OnCreation");
	public static final URIRef I_ED_LONG = new URIRef(NS_ED, "long");
	public static final URIRef I_SYSTEM_TWO_DIGITS_YEAR = new URIRef(NS_SYSTEM, "TWO_DIGITS_YEAR");
	public static final URIRef I_PM_PRIVATE = new URIRef(NS_PM, "PRIVATE");
	public static final URIRef I_XSDW_ATTRIBUTE_DECLARATION = new URIRef(NS_XSDW, "AttributeDeclaration");
	public static final URIRef I_SYSTEM_TRUE = new URIRef(NS_SYSTEM, "TRUE");
	public static final URIRef I_PM_SMALLINT = new URIRef(NS_PM, "SMALLINT");
	public static final URIRef I_ED_NORMALIZED_STRING = new URIRef(NS_ED, "normalizedString");
	public static final URIRef I_SYSTEM_FEBRUARY = new URIRef(NS_SYSTEM, "FEBRUARY");
	public static final URIRef I_PM_ON_INSERTION = new URIRef(NS_PM, "OnInsertion");
	public static final URIRef I_XSDW_ANNOTATION = new URIRef(NS_XSDW, "Annotation");
	public static final URIRef I_CSQL_LESSER = new URIRef(NS_CSQL, "Lesser");
	public static final URIRef I_SYSTEM_YEAR = new URIRef(NS_SYSTEM, "YEAR");
	public static final URIRef I_SYSTEM_AUGUST = new URIRef(NS_SYSTEM, "AUGUST");
	public static final URIRef I_PM_DECIMAL = new URIRef(NS_PM, "DECIMAL");
	public static final URIRef I_ED_DECIMAL = new URIRef(NS_ED, "decimal");
	public static final URIRef I_PM_CLOB = new URIRef(NS_PM, "CLOB");
	public static final URIRef I_SYSTEM_MAY = new URIRef(NS_SYSTEM, "MAY");
	public static final URIRef I_ED_STRING = new URIRef(NS_ED, "string");
	public static final URIRef I_XSDW_ELEMENT_DECLARATION = new URIRef(NS_XSDW, "ElementDeclaration");
	public static final URIRef I_PM_DATE = new URIRef(NS_PM, "DATE");
	public static final URIRef I_ED_G_DAY = new URIRef(NS_ED, "gDay");
	public static final URIRef I_SYSTEM_APRIL = new URIRef(NS_SYSTEM, "APRIL");
	public static final URIRef I_PM_DOUBLE = new URIRef(NS_PM, "DOUBLE");
	public static final URIRef I_PM_LONG = new URIRef(NS_PM, "LONG");
	public static final URIRef I_SYSTEM_TODAY_NOW = new URIRef(NS_SYSTEM, "TODAY_NOW");
	public static final URIRef I_SYSTEM_WEDNESDAY = new URIRef(NS_SYSTEM, "WEDNESDAY");
	public static final URIRef I_ED_REPLACE = new URIRef(NS_ED, "Replace");
	public static final URIRef I_XSDW_EXTENDED_SIMPLE_TYPE_DEFINITION = new URIRef(NS_XSDW, "ExtendedSimpleTypeDefinition");
	public static final URIRef I_ED_G_MONTH = new URIRef(NS_ED, "gMonth");
	public static final URIRef I_SYSTEM_PM = new URIRef(NS_SYSTEM, "PM");

	/**
	 * P_ constants name ontology properties. None of them is read by the three init methods, so
	 * adding or changing one alters no map, list or graph built here.
	 */
	public static final URIRef P_CRE_SIMPLE_VALUE_PROPERTY = new URIRef(NS_CRE, "simpleValueProperty");
	public static final URIRef P_PM_DB_VALUE = new URIRef(NS_PM, "dbValue");
	public static final URIRef P_PM_SOURCE_CLASS = new URIRef(NS_PM, "sourceClass");
	public static final URIRef P_CRE_DERIVED_PROPERTIES = new URIRef(NS_CRE, "derivedProperties");
	public static final URIRef P_PM_COLUMNS = new URIRef(NS_PM, "columns");
	public static final URIRef P_CRE_TABLE_ALIAS = new URIRef(NS_CRE, "tableAlias");
	public static final URIRef P_PM_INDEX_PROPERTIES = new URIRef(NS_PM, "indexProperties");
	public static final URIRef P_PM_JPA_ENTITY = new URIRef(NS_PM, "jpaEntity");
	public static final URIRef P_CRE_MAP_PROPERTY = new URIRef(NS_CRE, "mapProperty");
	public static final URIRef P_PM_ASCENDING_ORDER = new URIRef(NS_PM, "ascendingOrder");
	public static final URIRef P_ED_DEFAULT_VALUE_CONSTRAINT = new URIRef(NS_ED, "defaultValueConstraint");
	public static final URIRef P_PM_PK_TYPE = new URIRef(NS_PM, "pkType");
	/**
	 * Many property local names repeat across namespaces. legacyID, visibility, isSimple,
	 * columnType, datatypeRange and individualIdProperty each exist in both NS_PM and NS_CRE, and
	 * namespace exists in NS_PM, NS_CRE and NS_XSDW. The namespace part of the constant's name
	 * tells which URIRef it is.
	 */
	public static final URIRef P_PM_LEGACY_ID = new URIRef(NS_PM, "legacyID");
	public static final URIRef P_PM_PROJECT_URI_REF = new URIRef(NS_PM, "projectUriRef");
	public static final URIRef P_CRE_DATATYPE_RANGE = new URIRef(NS_CRE, "datatypeRange");
	public static final URIRef P_PM_PRINCIPAL_PROPERTY = new URIRef(NS_PM, "principalProperty");
	public static final URIRef P_PM_MASSIVE_DELETE_ALLOWED = new URIRef(NS_PM, "massiveDeleteAllowed");
	public static final URIRef P_XSDW_SCHEMA_LOCATION = new URIRef(NS_XSDW, "schemaLocation");
	public static final URIRef P_COMMONS_NAME = new URIRef(NS_COMMONS, "name");
	/**
	 * The select, insert, update and delete operation properties are four separate URIRefs in
	 * NS_CSQL, declared in different places in this list.
	 */
	public static final URIRef P_CSQL_SELECT_OPERATION = new URIRef(NS_CSQL, "selectOperation");
	public static final URIRef P_CSQL_ORDER_BY = new URIRef(NS_CSQL, "orderBy");
	public static final URIRef P_CSQL_RECURSIVE_RANGE = new URIRef(NS_CSQL, "recursiveRange");
	public static final URIRef P_CSQL_WS_CONFIGURATION = new URIRef(NS_CSQL, "wsConfiguration");
	public static final URIRef P_CSQL_FILTER = new URIRef(NS_CSQL, "filter");
	public static final URIRef P_CRE_DATABASE_TYPE = new URIRef(NS_CRE, "databaseType");
	public static final URIRef P_CSQL_HAVING = new URIRef(NS_CSQL, "having");
	public static final URIRef P_CSQL_SECOND_ARGUMENT = new URIRef(NS_CSQL, "secondArgument");
	public static final URIRef P_CSQL_DATATYPE = new URIRef(NS_CSQL, "datatype");
	public static final URIRef P_PM_AUTOGENERATED_TYPE = new URIRef(NS_PM, "autogeneratedType");
	public static final URIRef P_ED_FRACTION = new URIRef(NS_ED, "fraction");
	public static final URIRef P_PM_TOTAL_DIGITS = new URIRef(NS_PM, "totalDigits");
	public static final URIRef P_CSQL_SCRIPT = new URIRef(NS_CSQL, "script");
	public static final URIRef P_CSQL_RESOURCE = new URIRef(NS_CSQL, "resource");
	public static final URIRef P_ED_REMEMBER_DATA = new URIRef(NS_ED, "rememberData");
	public static final URIRef P_PM_ENUMERATED = new URIRef(NS_PM, "enumerated");
	public static final URIRef P_ED_VALIDATION_CONSTRAINT = new URIRef(NS_ED, "validationConstraint");
	public static final URIRef P_CRE_IS_STRING_VALUE = new URIRef(NS_CRE, "isStringValue");
	public static final URIRef P_PM_CLASSES = new URIRef(NS_PM, "classes");
	public static final URIRef P_CRE_COL_NAME = new URIRef(NS_CRE, "colName");
	public static final URIRef P_XSDW_XSD_INDEX = new URIRef(NS_XSDW, "xsdIndex");
	public static final URIRef P_PM_COLUMN_TYPE = new URIRef(NS_PM, "columnType");
	public static final URIRef P_CRE_HAVING_FILTER = new URIRef(NS_CRE, "havingFilter");
	public static final URIRef P_PM_COL_DOMAIN = new URIRef(NS_PM, "colDomain");
	public static final URIRef P_PM_JPA_SETTER = new URIRef(NS_PM, "jpaSetter");
	public static final URIRef P_CSQL_MODEL_PROPERTY = new URIRef(NS_CSQL, "modelProperty");
	public static final URIRef P_PM_DB_COLUMN_TYPE = new URIRef(NS_PM, "dbColumnType");
	public static final URIRef P_PM_DEFAULT_VALUE = new URIRef(NS_PM, "defaultValue");
	public static final URIRef P_PM_PK_PROPERTY = new URIRef(NS_PM, "pkProperty");
	public static final URIRef P_PM_AUXILIAR_DATA = new URIRef(NS_PM, "auxiliarData");
	public static final URIRef P_CSQL_EXPRESSION_OPERATION = new URIRef(NS_CSQL, "expressionOperation");
	public static final URIRef P_CSQL_STORED_PROCEDURE = new URIRef(NS_CSQL, "storedProcedure");
	public static final URIRef P_PM_PROPERTIES = new URIRef(NS_PM, "properties");
	public static final URIRef P_CSQL_GROUP_BY = new URIRef(NS_CSQL, "groupBy");
	public static final URIRef P_PM_VISIBILITY = new URIRef(NS_PM, "visibility");
	public static final URIRef P_CRE_SUB_QUERY = new URIRef(NS_CRE, "subQuery");
	public static final URIRef P_CRE_OP_VISIBILITY_RESOURCE = new URIRef(NS_CRE, "opVisibilityResource");
	public static final URIRef P_CSQL_CONSTRUCT = new URIRef(NS_CSQL, "construct");
	public static final URIRef P_PM_UNIQUE = new URIRef(NS_PM, "unique");
	public static final URIRef P_CSQL_EXPRESSION = new URIRef(NS_CSQL, "expression");
	public static final URIRef P_CRE_SIMPLE_COL_NAME = new URIRef(NS_CRE, "simpleColName");
	public static final URIRef P_CRE_VISIBILITY = new URIRef(NS_CRE, "visibility");
	public static final URIRef P_PM_FRACTION_DIGITS = new URIRef(NS_PM, "fractionDigits");
	public static final URIRef P_ED_MAX_MIN_VALUE = new URIRef(NS_ED, "maxMinValue");
	public static final URIRef P_PM_FORMAT = new URIRef(NS_PM, "format");
	public static final URIRef P_CRE_TABLE_NAME = new URIRef(NS_CRE, "tableName");
	public static final URIRef P_ED_XSD_NAMESPACE = new URIRef(NS_ED, "xsdNamespace");
	public static final URIRef P_XSDW_SCHEMA = new URIRef(NS_XSDW, "schema");
	public static final URIRef P_CSQL_PROPERTIES = new URIRef(NS_CSQL, "properties");
	/**
	 * whereFilter and havingFilter live in NS_CRE, while filter and having are separate properties
	 * in NS_CSQL.
	 */
	public static final URIRef P_CRE_WHERE_FILTER = new URIRef(NS_CRE, "whereFilter");
	public static final URIRef P_CSQL_IGNORE_TILDE = new URIRef(NS_CSQL, "ignoreTilde");
	public static final URIRef P_PM_BUILD_VERSION = new URIRef(NS_PM, "buildVersion");
	public static final URIRef P_CSQL_MAX_ITEMS = new URIRef(NS_CSQL, "maxItems");
	public static final URIRef P_ED_FILTER_CATEGORY = new URIRef(NS_ED, "filterCategory");
	public static final URIRef P_COMMONS_DEPRECATED = new URIRef(NS_COMMONS, "deprecated");
	public static final URIRef P_CSQL_OPTIONAL = new URIRef(NS_CSQL, "optional");
	public static final URIRef P_ED_XSD_TYPE = new URIRef(NS_ED, "xsdType");
	public static final URIRef P_PM_DB_TYPE = new URIRef(NS_PM, "dbType");
	public static final URIRef P_PM_CONTAINS_AUTOGENERATEDS = new URIRef(NS_PM, "containsAutogenerateds");
	public static final URIRef P_PM_DOMAIN = new URIRef(NS_PM, "domain");
	public static final URIRef P_ED_FORMAT = new URIRef(NS_ED, "format");
	public static final URIRef P_CRE_ID_AS_PROPERTY = new URIRef(NS_CRE, "idAsProperty");
	public static final URIRef P_PM_IS_SIMPLE = new URIRef(NS_PM, "isSimple");
	public static final URIRef P_PM_JPA_FIELD = new URIRef(NS_PM, "jpaField");
	public static final URIRef P_PM_COLUMN = new URIRef(NS_PM, "column");
	public static final URIRef P_CSQL_CACHEABLE = new URIRef(NS_CSQL, "cacheable");
	public static final URIRef P_PM_AUTOGENERATED_SEQUENCE = new URIRef(NS_PM, "autogeneratedSequence");
	public static final URIRef P_ED_DECLARED_MASK_DEFINITION = new URIRef(NS_ED, "declaredMaskDefinition");
	public static final URIRef P_ED_XSD_WRAPPER = new URIRef(NS_ED, "xsdWrapper");
	public static final URIRef P_PM_EXPORTABLE = new URIRef(NS_PM, "exportable");
	public static final URIRef P_PM_ABOUT_TRIGGER_NAME = new URIRef(NS_PM, "aboutTriggerName");
	public static final URIRef P_CSQL_IGNORE_CASE = new URIRef(NS_CSQL, "ignoreCase");
	public static final URIRef P_COMMONS_DESCRIPTION = new URIRef(NS_COMMONS, "description");
	public static final URIRef P_CSQL_ARGUMENT = new URIRef(NS_CSQL, "argument");
	public static final URIRef P_PM_TABLE = new URIRef(NS_PM, "table");
	public static final URIRef P_CRE_PRIVATE_VISIBILITY_RESOURCE = new URIRef(NS_CRE, "privateVisibilityResource");
	public static final URIRef P_SYSTEM_TYPE = new URIRef(NS_SYSTEM, "type");
	public static final URIRef P_ED_INT_VALUE = new URIRef(NS_ED, "intValue");
	public static final URIRef P_XSDW_XSD = new URIRef(NS_XSDW, "xsd");
	public static final URIRef P_PM_ABOUT_SEQUENCE = new URIRef(NS_PM, "aboutSequence");
	public static final URIRef P_CSQL_DELETE_OPERATION = new URIRef(NS_CSQL, "deleteOperation");
	public static final URIRef P_CSQL_UPDATE_OPERATION = new URIRef(NS_CSQL, "updateOperation");
	public static final URIRef P_CSQL_LITERAL = new URIRef(NS_CSQL, "literal");
	public static final URIRef P_CRE_COLUMN_TYPE = new URIRef(NS_CRE, "columnType");
	public static final URIRef P_PM_PUBLIC_VISIBILITY_CLASS = new URIRef(NS_PM, "publicVisibilityClass");
	public static final URIRef P_PM_INDIVIDUAL_DESCRIPTION_PROPERTY = new URIRef(NS_PM, "individualDescriptionProperty");
	public static final URIRef P_CRE_LEGACY_ID = new URIRef(NS_CRE, "legacyID");
	public static final URIRef P_CRE_INDIVIDUAL_DESIGN_LOCAL_NAME = new URIRef(NS_CRE, "individualDesignLocalName");
	public static final URIRef P_CRE_INDIVIDUAL_ID_PROPERTY = new URIRef(NS_CRE, "individualIdProperty");
	public static final URIRef P_PM_PRIVATE_VISIBILITY_CLASS = new URIRef(NS_PM, "privateVisibilityClass");
	public static final URIRef P_CSQL_EXPRESSIONS = new URIRef(NS_CSQL, "expressions");
	public static final URIRef P_PM_JPA_REMOVER = new URIRef(NS_PM, "jpaRemover");
	public static final URIRef P_ED_TOTAL = new URIRef(NS_ED, "total");
	public static final URIRef P_ED_MASK_CONSTRAINT = new URIRef(NS_ED, "maskConstraint");
	public static final URIRef P_PM_INDIVIDUAL_ID_PROPERTY = new URIRef(NS_PM, "individualIdProperty");
	public static final URIRef P_CRE_DOCUMENT = new URIRef(NS_CRE, "document");
	/**
	 * P_CSQL_ASCENDING_ORDER and P_PM_ASCENDING_ORDER have the same local name but different
	 * namespaces, so they are unequal keys. The same holds for orderProperty and properties in
	 * NS_CSQL and NS_PM.
	 */
	public static final URIRef P_CSQL_ASCENDING_ORDER = new URIRef(NS_CSQL, "ascendingOrder");
	public static final URIRef P_PM_INVERSE_OF = new URIRef(NS_PM, "inverseOf");
	public static final URIRef P_CSQL_INSERT_OPERATION = new URIRef(NS_CSQL, "insertOperation");
	public static final URIRef P_PM_IS_PK = new URIRef(NS_PM, "isPk");
	public static final URIRef P_CRE_MAP_CLASS = new URIRef(NS_CRE, "mapClass");
	public static final URIRef P_CRE_IS_MN = new URIRef(NS_CRE, "isMN");
	public static final URIRef P_PM_NAMESPACE = new URIRef(NS_PM, "namespace");
	public static final URIRef P_COMMONS_VERSION = new URIRef(NS_COMMONS, "version");
	public static final URIRef P_ED_MASK_REGEXP = new URIRef(NS_ED, "maskRegexp");
	public static final URIRef P_PM_JPA_ADDER = new URIRef(NS_PM, "jpaAdder");
	public static final URIRef P_ED_FORMAT_CONSTRAINT = new URIRef(NS_ED, "formatConstraint");
	public static final URIRef P_ED_CHAR = new URIRef(NS_ED, "char");
	public static final URIRef P_CRE_NAMESPACE = new URIRef(NS_CRE, "namespace");
	public static final URIRef P_PM_PRIMARY_KEYS = new URIRef(NS_PM, "primaryKeys");
	public static final URIRef P_PM_INDICES = new URIRef(NS_PM, "indices");
	public static final URIRef P_XSDW_XSD_TYPE = new URIRef(NS_XSDW, "xsdType");
	public static final URIRef P_PM_MODEL_VERSION = new URIRef(NS_PM, "modelVersion");
	public static final URIRef P_ED_XSD_NAME = new URIRef(NS_ED, "xsdName");
	public static final URIRef P_CRE_ORDERED = new URIRef(NS_CRE, "ordered");
	public static final URIRef P_SYSTEM_KEY = new URIRef(NS_SYSTEM, "key");
	public static final URIRef P_PM_SIMPLE_JPA_ENTITY = new URIRef(NS_PM, "simpleJpaEntity");
	public static final URIRef P_PM_ORDER_PROPERTY = new URIRef(NS_PM, "orderProperty");
	public static final URIRef P_CSQL_READ_ONLY = new URIRef(NS_CSQL, "readOnly");
	public static final URIRef P_CRE_PUBLIC_VISIBILITY_RESOURCE = new URIRef(NS_CRE, "publicVisibilityResource");
	public static final URIRef P_CSQL_FIRST_ARGUMENT = new URIRef(NS_CSQL, "firstArgument");
	public static final URIRef P_CRE_DEPLOYED = new URIRef(NS_CRE, "deployed");
	public static final URIRef P_ED_MASK_DEFINITION = new URIRef(NS_ED, "maskDefinition");
	public static final URIRef P_PM_LEGACY_OBJECT_PROPERTY_BINDINGS = new URIRef(NS_PM, "legacyObjectPropertyBindings");
	public static final URIRef P_CRE_PK_COLUMNS = new URIRef(NS_CRE, "pkColumns");
	public static final URIRef P_ED_VALIDATION = new URIRef(NS_ED, "validation");
	public static final URIRef P_XSDW_NAMESPACE = new URIRef(NS_XSDW, "namespace");
	public static final URIRef P_CRE_VR_PROPERTIES = new URIRef(NS_CRE, "vrProperties");
	public static final URIRef P_ED_TYPE = new URIRef(NS_ED, "type");
	public static final URIRef P_CSQL_CONSTANT_VALUE = new URIRef(NS_CSQL, "constantValue");
	public static final URIRef P_ED_ENUMERATED_VALUE = new URIRef(NS_ED, "enumeratedValue");
	public static final URIRef P_PM_DATATYPE_RANGE = new URIRef(NS_PM, "datatypeRange");
	public static final URIRef P_PM_INDIVIDUAL_NAME_PROPERTY = new URIRef(NS_PM, "individualNameProperty");
	public static final URIRef P_ED_DERIVED_FROM = new URIRef(NS_ED, "derivedFrom");
	public static final URIRef P_PM_PERSISTENT = new URIRef(NS_PM, "persistent");
	public static final URIRef P_ED_MASK = new URIRef(NS_ED, "mask");
	public static final URIRef P_CRE_IS_SIMPLE = new URIRef(NS_CRE, "isSimple");
	public static final URIRef P_PM_LENGTH = new URIRef(NS_PM, "length");
	public static final URIRef P_PM_LEGACY_INDIVIDUALS = new URIRef(NS_PM, "legacyIndividuals");
	public static final URIRef P_ED_REGEXP = new URIRef(NS_ED, "regexp");
	public static final URIRef P_PM_RUNTIME_URI_REF = new URIRef(NS_PM, "runtimeUriRef");
	public static final URIRef P_CRE_PROP_RUNTIME_URI_REF = new URIRef(NS_CRE, "propRuntimeUriRef");
	public static final URIRef P_CRE_COL_ALIAS = new URIRef(NS_CRE, "colAlias");
	public static final URIRef P_XSDW_INCLUDES = new URIRef(NS_XSDW, "includes");
	public static final URIRef P_PM_BUSINESS_CLASS = new URIRef(NS_PM, "businessClass");
	public static final URIRef P_CSQL_BREAK_POINT = new URIRef(NS_CSQL, "breakPoint");
	public static final URIRef P_CSQL_ORDER_PROPERTY = new URIRef(NS_CSQL, "orderProperty");
	public static final URIRef P_PM_COL_RANGE = new URIRef(NS_PM, "colRange");
	public static final URIRef P_ED_DECLARED_EXTENDED_DATATYPE = new URIRef(NS_ED, "declaredExtendedDatatype");
	public static final URIRef P_PM_ADD_PRIMARY_KEY = new URIRef(NS_PM, "addPrimaryKey");
	public static final URIRef P_PM_DESIGN_URI_REF = new URIRef(NS_PM, "designUriRef");
	public static final URIRef P_PM_JPA_GETTER = new URIRef(NS_PM, "jpaGetter");
	public static final URIRef P_CSQL_ROWS_QUERY = new URIRef(NS_CSQL, "rowsQuery");
	public static final URIRef P_PM_INTERNAL_CLASS = new URIRef(NS_PM, "internalClass");
	public static final URIRef P_ED_DEFAULT_VALUE = new URIRef(NS_ED, "defaultValue");
	public static final URIRef P_CSQL_ALL_LANGUAGES = new URIRef(NS_CSQL, "allLanguages");
	public static final URIRef P_CSQL_DISTINCT = new URIRef(NS_CSQL, "distinct");
	public static final URIRef P_ED_BASE = new URIRef(NS_ED, "base");
	public static final URIRef P_PM_OBJECT_RANGE = new URIRef(NS_PM, "objectRange");
	public static final URIRef P_PM_PROPERTY = new URIRef(NS_PM, "property");

	// Registers the two-way mapping between ontology classes and bean implementations.
	protected void initClasses()
	{
		// Each class is written twice: ontology class to bean in _element2Class, and bean to
		// ontology class in _class2Element. Keeping the two puts together keeps the maps inverse
		// of each other. A bean placed in only one of them can be looked up from that side only.
		_element2Class.put(C_CSQL_PROPERTY, PropertyImpl.class);
		_class2Element.put(PropertyImpl.class, C_CSQL_PROPERTY);
		// Keys from NS_CRE go with beans from the cre subpackage: HasIsStringValueImpl here, and
		// later VisibilityResourceImpl, ListPKColumnsImpl, HasDatatypeRangeImpl and PKColumnImpl.
		// Every other pair uses an NS_CSQL key and a bean from the beans package.
		_element2Class.put(C_CRE_HAS_IS_STRING_VALUE, HasIsStringValueImpl.class);
		_class2Element.put(HasIsStringValueImpl.class, C_CRE_HAS_IS_STRING_VALUE);
		_element2Class.put(C_CSQL_PARAMETER, ParameterImpl.class);
		_class2Element.put(ParameterImpl.class, C_CSQL_PARAMETER);
		_element2Class.put(C_CSQL_COUNT_PROPERTY, CountPropertyImpl.class);
		_class2Element.put(CountPropertyImpl.class, C_CSQL_COUNT_PROPERTY);
		_element2Class.put(C_CSQL_OBJECT_PROPERTY, ObjectPropertyImpl.class);
		_class2Element.put(ObjectPropertyImpl.class, C_CSQL_OBJECT_PROPERTY);
		_element2Class.put(C_CSQL_COMPLEX_PROPERTY, ComplexPropertyImpl.class);
		_class2Element.put(ComplexPropertyImpl.class, C_CSQL_COMPLEX_PROPERTY);
		_element2Class.put(C_CSQL_MAX_EXPRESSION, MaxExpressionImpl.class);
		_class2Element.put(MaxExpressionImpl.class, C_CSQL_MAX_EXPRESSION);
		_element2Class.put(C_CSQL_HAS_OPTIONAL, HasOptionalImpl.class);
		_class2Element.put(HasOptionalImpl.class, C_CSQL_HAS_OPTIONAL);
		_element2Class.put(C_CSQL_INDIVIDUAL_DESCRIPTION_PROPERTY, IndividualDescriptionPropertyImpl.class);
		_class2Element.put(IndividualDescriptionPropertyImpl.class, C_CSQL_INDIVIDUAL_DESCRIPTION_PROPERTY);
		_element2Class.put(C_CSQL_NOT_EXPRESSION, NOTExpressionImpl.class);
		_class2Element.put(NOTExpressionImpl.class, C_CSQL_NOT_EXPRESSION);
		_element2Class.put(C_CSQL_OR_EXPRESSION, ORExpressionImpl.class);
		_class2Element.put(ORExpressionImpl.class, C_CSQL_OR_EXPRESSION);
		// _lists.add comes just before the pair for each of the five list classes, and it records
		// the ontology URIRef rather than the bean class. A new list type therefore needs three
		// lines: the _lists entry and both map entries.
		_lists.add(C_CSQL_LIST_EXPRESSIONS);
		_element2Class.put(C_CSQL_LIST_EXPRESSIONS, ListExpressionsImpl.class);
		_class2Element.put(ListExpressionsImpl.class, C_CSQL_LIST_EXPRESSIONS);
		_element2Class.put(C_CSQL_MODEL_ELEMENT, ModelElementImpl.class);
		_class2Element.put(ModelElementImpl.class, C_CSQL_MODEL_ELEMENT);
		_element2Class.put(C_CSQL_RELATIONAL_EXPRESSION, RelationalExpressionImpl.class);
		_class2Element.put(RelationalExpressionImpl.class, C_CSQL_RELATIONAL_EXPRESSION);
		_lists.add(C_CSQL_LIST_GROUP_BY_ELEMENTS);
		_element2Class.put(C_CSQL_LIST_GROUP_BY_ELEMENTS, ListGroupByElementsImpl.class);
		_class2Element.put(ListGroupByElementsImpl.class, C_CSQL_LIST_GROUP_BY_ELEMENTS);
		_element2Class.put(C_CSQL_ORDER_BY_ELEMENT, OrderByElementImpl.class);
		_class2Element.put(OrderByElementImpl.class, C_CSQL_ORDER_BY_ELEMENT);
		_lists.add(C_CSQL_LIST_ORDER_BY_ELEMENTS);
		_element2Class.put(C_CSQL_LIST_ORDER_BY_ELEMENTS, ListOrderByElementsImpl.class);
		_class2Element.put(ListOrderByElementsImpl.class, C_CSQL_LIST_ORDER_BY_ELEMENTS);
		_element2Class.put(C_CSQL_HAS_MAX_ITEMS, HasMaxItemsImpl.class);
		_class2Element.put(HasMaxItemsImpl.class, C_CSQL_HAS_MAX_ITEMS);
		_element2Class.put(C_CSQL_INDIVIDUAL, IndividualImpl.class);
		_class2Element.put(IndividualImpl.class, C_CSQL_INDIVIDUAL);
		_element2Class.put(C_CSQL_MULTI_EXPRESSION, MultiExpressionImpl.class);
		_class2Element.put(MultiExpressionImpl.class, C_CSQL_MULTI_EXPRESSION);
		_element2Class.put(C_CSQL_MAX_PROPERTY, MaxPropertyImpl.class);
		_class2Element.put(MaxPropertyImpl.class, C_CSQL_MAX_PROPERTY);
		_lists.add(C_CSQL_LIST_PROPERTIES);
		_element2Class.put(C_CSQL_LIST_PROPERTIES, ListPropertiesImpl.class);
		_class2Element.put(ListPropertiesImpl.class, C_CSQL_LIST_PROPERTIES);
		_element2Class.put(C_CSQL_INDIVIDUAL_NAME_PROPERTY, IndividualNamePropertyImpl.class);
		_class2Element.put(IndividualNamePropertyImpl.class, C_CSQL_INDIVIDUAL_NAME_PROPERTY);
		_element2Class.put(C_CSQL_I_RESOURCE, IResourceImpl.class);
		_class2Element.put(IResourceImpl.class, C_CSQL_I_RESOURCE);
		_element2Class.put(C_CSQL_INDIVIDUAL_ID_PROPERTY, IndividualIdPropertyImpl.class);
		_class2Element.put(IndividualIdPropertyImpl.class, C_CSQL_INDIVIDUAL_ID_PROPERTY);
		_element2Class.put(C_CRE_VISIBILITY_RESOURCE, VisibilityResourceImpl.class);
		_class2Element.put(VisibilityResourceImpl.class, C_CRE_VISIBILITY_RESOURCE);
		_element2Class.put(C_CSQL_AND_EXPRESSION, ANDExpressionImpl.class);
		_class2Element.put(ANDExpressionImpl.class, C_CSQL_AND_EXPRESSION);
		_lists.add(C_CRE_LIST_PK_COLUMNS);
		_element2Class.put(C_CRE_LIST_PK_COLUMNS, ListPKColumnsImpl.class);
		_class2Element.put(ListPKColumnsImpl.class, C_CRE_LIST_PK_COLUMNS);
		_element2Class.put(C_CSQL_LITERAL_CONSTANT, LiteralConstantImpl.class);
		_class2Element.put(LiteralConstantImpl.class, C_CSQL_LITERAL_CONSTANT);
		_element2Class.put(C_CSQL_MIN_PROPERTY, MinPropertyImpl.class);
		_class2Element.put(MinPropertyImpl.class, C_CSQL_MIN_PROPERTY);
		_element2Class.put(C_CSQL_WS_CONFIGURATION, WSConfigurationImpl.class);
		_class2Element.put(WSConfigurationImpl.class, C_CSQL_WS_CONFIGURATION);
		_element2Class.put(C_CSQL_SYSTEM_CONSTANT, SystemConstantImpl.class);
		_class2Element.put(SystemConstantImpl.class, C_CSQL_SYSTEM_CONSTANT);
		_element2Class.put(C_CSQL_MODEL_PROPERTY, ModelPropertyImpl.class);
		_class2Element.put(ModelPropertyImpl.class, C_CSQL_MODEL_PROPERTY);
		_element2Class.put(C_CSQL_GROUP_BY_ELEMENT, GroupByElementImpl.class);
		_class2Element.put(GroupByElementImpl.class, C_CSQL_GROUP_BY_ELEMENT);
		_element2Class.put(C_CSQL_DERIVED_PROPERTY, DerivedPropertyImpl.class);
		_class2Element.put(DerivedPropertyImpl.class, C_CSQL_DERIVED_PROPERTY);
		_element2Class.put(C_CSQL_DATATYPE_PROPERTY, DatatypePropertyImpl.class);
		_class2Element.put(DatatypePropertyImpl.class, C_CSQL_DATATYPE_PROPERTY);
		_element2Class.put(C_CSQL_SORTABLE_PROPERTY, SortablePropertyImpl.class);
		_class2Element.put(SortablePropertyImpl.class, C_CSQL_SORTABLE_PROPERTY);
		_element2Class.put(C_CSQL_RECURSIVE_OBJECT_PROPERTY, RecursiveObjectPropertyImpl.class);
		_class2Element.put(RecursiveObjectPropertyImpl.class, C_CSQL_RECURSIVE_OBJECT_PROPERTY);
		// Supertypes such as Expression get their own bean entry as well as each of their
		// subtypes. The maps themselves hold no links between classes; those links are recorded
		// only by initHierarchy.
		_element2Class.put(C_CSQL_EXPRESSION, ExpressionImpl.class);
		_class2Element.put(ExpressionImpl.class, C_CSQL_EXPRESSION);
		_element2Class.put(C_CRE_HAS_DATATYPE_RANGE, HasDatatypeRangeImpl.class);
		_class2Element.put(HasDatatypeRangeImpl.class, C_CRE_HAS_DATATYPE_RANGE);
		_element2Class.put(C_CSQL_DATATYPE_EXPRESSION, DatatypeExpressionImpl.class);
		_class2Element.put(DatatypeExpressionImpl.class, C_CSQL_DATATYPE_EXPRESSION);
		_element2Class.put(C_CSQL_SUM_PROPERTY, SumPropertyImpl.class);
		_class2Element.put(SumPropertyImpl.class, C_CSQL_SUM_PROPERTY);
		_element2Class.put(C_CRE_PK_COLUMN, PKColumnImpl.class);
		_class2Element.put(PKColumnImpl.class, C_CRE_PK_COLUMN);
		_element2Class.put(C_CSQL_RESOURCE, ResourceImpl.class);
		_class2Element.put(ResourceImpl.class, C_CSQL_RESOURCE);
		_element2Class.put(C_CSQL_AVERAGE_PROPERTY, AveragePropertyImpl.class);
		_class2Element.put(AveragePropertyImpl.class, C_CSQL_AVERAGE_PROPERTY);
		_element2Class.put(C_CSQL_INDIVIDUAL_PROPERTY, IndividualPropertyImpl.class);
		_class2Element.put(IndividualPropertyImpl.class, C_CSQL_INDIVIDUAL_PROPERTY);
		_element2Class.put(C_CSQL_QUERY, QueryImpl.class);
		_class2Element.put(QueryImpl.class, C_CSQL_QUERY);
		_element2Class.put(C_CSQL_SECOND_ARGUMENT, SecondArgumentImpl.class);
		_class2Element.put(SecondArgumentImpl.class, C_CSQL_SECOND_ARGUMENT);
		_element2Class.put(C_CSQL_MIN_EXPRESSION, MinExpressionImpl.class);
		// That makes 49 pairs in all. ExpressionOperation, Visibility and HasName are the only
		// hierarchy vertices with no pair here.
		_class2Element.put(MinExpressionImpl.class, C_CSQL_MIN_EXPRESSION);
		
	}

	// Maps ontology individuals to their enum constants.
	protected void initIndividuals()
	{
		// The ten operator individuals map to ExpressionOperationEnum constants whose names are
		// the local names in upper snake case. For example, EqualsOrGreater maps to
		// EQUALS_OR_GREATER, and BeginsWith maps to BEGINS_WITH.
		_individuals.put(I_CSQL_EQUALS_OR_GREATER, ExpressionOperationEnum.EQUALS_OR_GREATER);
		_individuals.put(I_CSQL_ENDS_WITH, ExpressionOperationEnum.ENDS_WITH);
		_individuals.put(I_CSQL_CONTAINS, ExpressionOperationEnum.CONTAINS);
		_individuals.put(I_CSQL_IN, ExpressionOperationEnum.IN);
		_individuals.put(I_CSQL_BEGINS_WITH, ExpressionOperationEnum.BEGINS_WITH);
		_individuals.put(I_CSQL_DIFFERENT, ExpressionOperationEnum.DIFFERENT);
		_individuals.put(I_CSQL_EQUALS, ExpressionOperationEnum.EQUALS);
		// The two VisibilityEnum entries are mixed in with the operator entries, so the values in
		// _individuals come from two enum types. The key's namespace, NS_CRE for visibility and
		// NS_CSQL for operators, tells which type a value has.
		_individuals.put(I_CRE_PRIVATE, VisibilityEnum.PRIVATE);
		_individuals.put(I_CSQL_GREATER, ExpressionOperationEnum.GREATER);
		_individuals.put(I_CSQL_EQUALS_OR_LESSER, ExpressionOperationEnum.EQUALS_OR_LESSER);
		_individuals.put(I_CRE_PUBLIC, VisibilityEnum.PUBLIC);
		// These twelve entries cover every I_CSQL_ and I_CRE_ constant declared above, one entry
		// each. A new operator or visibility individual needs both a constant and an entry here.
		_individuals.put(I_CSQL_LESSER, ExpressionOperationEnum.LESSER);
		
	}

	// Builds the class hierarchy graph; each edge goes from supertype to subtype.
	protected void initHierarchy()
	{
		// Vertices and edges are added class by class. First comes the class itself; then, for
		// each direct supertype, the supertype is added followed by an edge from it to the class.
		// A class block with no edge marks a root. addVertex is repeated for classes met more than
		// once, and every addEdge has both ends added right before it.
		_hierarchy.addVertex(C_CSQL_PROPERTY);
		_hierarchy.addVertex(C_CSQL_MODEL_ELEMENT);
		// Property's single supertype is ModelElement. ModelElement's own supertype,
		// SecondArgument, comes in its later block; an edge may name a supertype whose own block
		// comes later.
		_hierarchy.addEdge(C_CSQL_MODEL_ELEMENT, C_CSQL_PROPERTY);
		_hierarchy.addVertex(C_CRE_HAS_IS_STRING_VALUE);
		_hierarchy.addVertex(C_CSQL_PARAMETER);
		_hierarchy.addVertex(C_CSQL_HAS_OPTIONAL);
		_hierarchy.addEdge(C_CSQL_HAS_OPTIONAL, C_CSQL_PARAMETER);
		// HasIsStringValue was already added just above as a one-line block with no edge, which
		// records that it has no supertype. It is added again here as one of Parameter's four
		// supertypes.
		_hierarchy.addVertex(C_CRE_HAS_IS_STRING_VALUE);
		_hierarchy.addEdge(C_CRE_HAS_IS_STRING_VALUE, C_CSQL_PARAMETER);
		_hierarchy.addVertex(C_CSQL_SECOND_ARGUMENT);
		_hierarchy.addEdge(C_CSQL_SECOND_ARGUMENT, C_CSQL_PARAMETER);
		_hierarchy.addVertex(C_COMMONS_HAS_NAME);
		_hierarchy.addEdge(C_COMMONS_HAS_NAME, C_CSQL_PARAMETER);
		_hierarchy.addVertex(C_CSQL_COUNT_PROPERTY);
		_hierarchy.addVertex(C_CSQL_DERIVED_PROPERTY);
		// CountProperty's block has a single edge from DerivedProperty. The later blocks for
		// MaxProperty, MinProperty, SumProperty and AverageProperty have exactly the same shape.
		_hierarchy.addEdge(C_CSQL_DERIVED_PROPERTY, C_CSQL_COUNT_PROPERTY);
		_hierarchy.addVertex(C_CSQL_OBJECT_PROPERTY);
		_hierarchy.addVertex(C_CSQL_I_RESOURCE);
		_hierarchy.addEdge(C_CSQL_I_RESOURCE, C_CSQL_OBJECT_PROPERTY);
		_hierarchy.addVertex(C_CSQL_MODEL_PROPERTY);
		// ObjectProperty's block adds three supertypes in turn: IResource, ModelProperty and
		// HasOptional.
		_hierarchy.addEdge(C_CSQL_MODEL_PROPERTY, C_CSQL_OBJECT_PROPERTY);
		_hierarchy.addVertex(C_CSQL_HAS_OPTIONAL);
		_hierarchy.addEdge(C_CSQL_HAS_OPTIONAL, C_CSQL_OBJECT_PROPERTY);
		_hierarchy.addVertex(C_CSQL_COMPLEX_PROPERTY);
		_hierarchy.addVertex(C_CRE_HAS_DATATYPE_RANGE);
		_hierarchy.addEdge(C_CRE_HAS_DATATYPE_RANGE, C_CSQL_COMPLEX_PROPERTY);
		_hierarchy.addVertex(C_COMMONS_HAS_NAME);
		_hierarchy.addEdge(C_COMMONS_HAS_NAME, C_CSQL_COMPLEX_PROPERTY);
		_hierarchy.addVertex(C_CSQL_SORTABLE_PROPERTY);
		_hierarchy.addEdge(C_CSQL_SORTABLE_PROPERTY, C_CSQL_COMPLEX_PROPERTY);
		_hierarchy.addVertex(C_CSQL_MAX_EXPRESSION);
		_hierarchy.addVertex(C_CSQL_DATATYPE_EXPRESSION);
		_hierarchy.addEdge(C_CSQL_DATATYPE_EXPRESSION, C_CSQL_MAX_EXPRESSION);
		// One-line blocks such as HasOptional, Visibility and the list classes are roots with no
		// supertype. They can still be supertypes elsewhere, as HasOptional is for Parameter and
		// ObjectProperty.
		_hierarchy.addVertex(C_CSQL_HAS_OPTIONAL);
		_hierarchy.addVertex(C_CRE_VISIBILITY);
		_hierarchy.addVertex(C_CSQL_INDIVIDUAL_DESCRIPTION_PROPERTY);
		_hierarchy.addVertex(C_CSQL_INDIVIDUAL_PROPERTY);
		_hierarchy.addEdge(C_CSQL_INDIVIDUAL_PROPERTY, C_CSQL_INDIVIDUAL_DESCRIPTION_PROPERTY);
		_hierarchy.addVertex(C_CSQL_NOT_EXPRESSION);
		_hierarchy.addVertex(C_CSQL_EXPRESSION);
		_hierarchy.addEdge(C_CSQL_EXPRESSION, C_CSQL_NOT_EXPRESSION);
		_hierarchy.addVertex(C_CSQL_OR_EXPRESSION);
		_hierarchy.addVertex(C_CSQL_MULTI_EXPRESSION);
		_hierarchy.addEdge(C_CSQL_MULTI_EXPRESSION, C_CSQL_OR_EXPRESSION);
		_hierarchy.addVertex(C_CSQL_LIST_EXPRESSIONS);
		_hierarchy.addVertex(C_CSQL_MODEL_ELEMENT);
		_hierarchy.addVertex(C_CSQL_SECOND_ARGUMENT);
		// This block belongs to ModelElement, not SecondArgument: ModelElement is added first and
		// SecondArgument is its supertype.
		_hierarchy.addEdge(C_CSQL_SECOND_ARGUMENT, C_CSQL_MODEL_ELEMENT);
		_hierarchy.addVertex(C_CSQL_RELATIONAL_EXPRESSION);
		_hierarchy.addVertex(C_CSQL_EXPRESSION);
		_hierarchy.addEdge(C_CSQL_EXPRESSION, C_CSQL_RELATIONAL_EXPRESSION);
		_hierarchy.addVertex(C_CSQL_LIST_GROUP_BY_ELEMENTS);
		_hierarchy.addVertex(C_CSQL_ORDER_BY_ELEMENT);
		_hierarchy.addVertex(C_CSQL_LIST_ORDER_BY_ELEMENTS);
		_hierarchy.addVertex(C_CSQL_HAS_MAX_ITEMS);
		_hierarchy.addVertex(C_CSQL_INDIVIDUAL);
		_hierarchy.addVertex(C_CSQL_SECOND_ARGUMENT);
		_hierarchy.addEdge(C_CSQL_SECOND_ARGUMENT, C_CSQL_INDIVIDUAL);
		_hierarchy.addVertex(C_CSQL_MULTI_EXPRESSION);
		_hierarchy.addVertex(C_CSQL_EXPRESSION);
		// MultiExpression sits below Expression. The ORExpression and ANDExpression blocks make
		// MultiExpression their supertype, placing both two levels under Expression.
		_hierarchy.addEdge(C_CSQL_EXPRESSION, C_CSQL_MULTI_EXPRESSION);
		_hierarchy.addVertex(C_CSQL_MAX_PROPERTY);
		_hierarchy.addVertex(C_CSQL_DERIVED_PROPERTY);
		_hierarchy.addEdge(C_CSQL_DERIVED_PROPERTY, C_CSQL_MAX_PROPERTY);
		_hierarchy.addVertex(C_CSQL_LIST_PROPERTIES);
		_hierarchy.addVertex(C_CSQL_EXPRESSION_OPERATION);
		_hierarchy.addVertex(C_CSQL_INDIVIDUAL_NAME_PROPERTY);
		_hierarchy.addVertex(C_CSQL_INDIVIDUAL_PROPERTY);
		_hierarchy.addEdge(C_CSQL_INDIVIDUAL_PROPERTY, C_CSQL_INDIVIDUAL_NAME_PROPERTY);
		_hierarchy.addVertex(C_CSQL_I_RESOURCE);
		_hierarchy.addVertex(C_CSQL_MODEL_ELEMENT);
		// IResource's block makes ModelElement its supertype. The ObjectProperty block above
		// already named IResource as a supertype before this point.
		_hierarchy.addEdge(C_CSQL_MODEL_ELEMENT, C_CSQL_I_RESOURCE);
		_hierarchy.addVertex(C_CSQL_INDIVIDUAL_ID_PROPERTY);
		_hierarchy.addVertex(C_CSQL_INDIVIDUAL_PROPERTY);
		_hierarchy.addEdge(C_CSQL_INDIVIDUAL_PROPERTY, C_CSQL_INDIVIDUAL_ID_PROPERTY);
		_hierarchy.addVertex(C_CRE_VISIBILITY_RESOURCE);
		_hierarchy.addVertex(C_CSQL_AND_EXPRESSION);
		_hierarchy.addVertex(C_CSQL_MULTI_EXPRESSION);
		_hierarchy.addEdge(C_CSQL_MULTI_EXPRESSION, C_CSQL_AND_EXPRESSION);
		_hierarchy.addVertex(C_CRE_LIST_PK_COLUMNS);
		_hierarchy.addVertex(C_CSQL_LITERAL_CONSTANT);
		_hierarchy.addVertex(C_CRE_HAS_IS_STRING_VALUE);
		_hierarchy.addEdge(C_CRE_HAS_IS_STRING_VALUE, C_CSQL_LITERAL_CONSTANT);
		_hierarchy.addVertex(C_CSQL_SECOND_ARGUMENT);
		_hierarchy.addEdge(C_CSQL_SECOND_ARGUMENT, C_CSQL_LITERAL_CONSTANT);
		_hierarchy.addVertex(C_CSQL_MIN_PROPERTY);
		_hierarchy.addVertex(C_CSQL_DERIVED_PROPERTY);
		_hierarchy.addEdge(C_CSQL_DERIVED_PROPERTY, C_CSQL_MIN_PROPERTY);
		_hierarchy.addVertex(C_CSQL_WS_CONFIGURATION);
		_hierarchy.addVertex(C_CSQL_SYSTEM_CONSTANT);
		_hierarchy.addVertex(C_CSQL_SECOND_ARGUMENT);
		_hierarchy.addEdge(C_CSQL_SECOND_ARGUMENT, C_CSQL_SYSTEM_CONSTANT);
		_hierarchy.addVertex(C_CSQL_MODEL_PROPERTY);
		_hierarchy.addVertex(C_CSQL_HAS_MAX_ITEMS);
		_hierarchy.addEdge(C_CSQL_HAS_MAX_ITEMS, C_CSQL_MODEL_PROPERTY);
		_hierarchy.addVertex(C_CSQL_GROUP_BY_ELEMENT);
		_hierarchy.addEdge(C_CSQL_GROUP_BY_ELEMENT, C_CSQL_MODEL_PROPERTY);
		_hierarchy.addVertex(C_CSQL_PROPERTY);
		// ModelProperty's block ends with Property as its third supertype. Together with
		// SortableProperty's later block, this puts Property above two classes that are both above
		// DatatypeProperty, forming a diamond.
		_hierarchy.addEdge(C_CSQL_PROPERTY, C_CSQL_MODEL_PROPERTY);
		_hierarchy.addVertex(C_CSQL_GROUP_BY_ELEMENT);
		_hierarchy.addVertex(C_CSQL_DERIVED_PROPERTY);
		_hierarchy.addVertex(C_CRE_HAS_DATATYPE_RANGE);
		// DerivedProperty's block gives it HasDatatypeRange and SortableProperty as supertypes.
		// The five aggregate classes reach SortableProperty and Property through it.
		_hierarchy.addEdge(C_CRE_HAS_DATATYPE_RANGE, C_CSQL_DERIVED_PROPERTY);
		_hierarchy.addVertex(C_CSQL_SORTABLE_PROPERTY);
		_hierarchy.addEdge(C_CSQL_SORTABLE_PROPERTY, C_CSQL_DERIVED_PROPERTY);
		_hierarchy.addVertex(C_CSQL_DATATYPE_PROPERTY);
		_hierarchy.addVertex(C_CSQL_MODEL_PROPERTY);
		_hierarchy.addEdge(C_CSQL_MODEL_PROPERTY, C_CSQL_DATATYPE_PROPERTY);
		_hierarchy.addVertex(C_CRE_HAS_DATATYPE_RANGE);
		_hierarchy.addEdge(C_CRE_HAS_DATATYPE_RANGE, C_CSQL_DATATYPE_PROPERTY);
		_hierarchy.addVertex(C_CSQL_SORTABLE_PROPERTY);
		_hierarchy.addEdge(C_CSQL_SORTABLE_PROPERTY, C_CSQL_DATATYPE_PROPERTY);
		_hierarchy.addVertex(C_CSQL_SORTABLE_PROPERTY);
		_hierarchy.addVertex(C_CSQL_PROPERTY);
		// SortableProperty's single supertype is Property. This edge closes the second path from
		// DatatypeProperty, ComplexProperty and DerivedProperty up to Property.
		_hierarchy.addEdge(C_CSQL_PROPERTY, C_CSQL_SORTABLE_PROPERTY);
		_hierarchy.addVertex(C_CSQL_RECURSIVE_OBJECT_PROPERTY);
		_hierarchy.addVertex(C_CSQL_MODEL_PROPERTY);
		_hierarchy.addEdge(C_CSQL_MODEL_PROPERTY, C_CSQL_RECURSIVE_OBJECT_PROPERTY);
		_hierarchy.addVertex(C_CSQL_EXPRESSION);
		// Expression and HasDatatypeRange stand alone here as roots with no supertype edges. Each
		// already has subtype edges elsewhere in this method.
		_hierarchy.addVertex(C_CRE_HAS_DATATYPE_RANGE);
		_hierarchy.addVertex(C_CSQL_DATATYPE_EXPRESSION);
		_hierarchy.addVertex(C_CSQL_EXPRESSION);
		_hierarchy.addEdge(C_CSQL_EXPRESSION, C_CSQL_DATATYPE_EXPRESSION);
		_hierarchy.addVertex(C_CSQL_SUM_PROPERTY);
		_hierarchy.addVertex(C_CSQL_DERIVED_PROPERTY);
		_hierarchy.addEdge(C_CSQL_DERIVED_PROPERTY, C_CSQL_SUM_PROPERTY);
		_hierarchy.addVertex(C_CRE_PK_COLUMN);
		_hierarchy.addVertex(C_COMMONS_HAS_NAME);
		_hierarchy.addEdge(C_COMMONS_HAS_NAME, C_CRE_PK_COLUMN);
		_hierarchy.addVertex(C_CSQL_RESOURCE);
		_hierarchy.addVertex(C_CSQL_I_RESOURCE);
		_hierarchy.addEdge(C_CSQL_I_RESOURCE, C_CSQL_RESOURCE);
		_hierarchy.addVertex(C_CSQL_GROUP_BY_ELEMENT);
		// Resource's block gives it two supertypes, IResource and GroupByElement, so it lies on
		// both the ModelElement branch and the GroupByElement branch.
		_hierarchy.addEdge(C_CSQL_GROUP_BY_ELEMENT, C_CSQL_RESOURCE);
		_hierarchy.addVertex(C_CSQL_AVERAGE_PROPERTY);
		_hierarchy.addVertex(C_CSQL_DERIVED_PROPERTY);
		_hierarchy.addEdge(C_CSQL_DERIVED_PROPERTY, C_CSQL_AVERAGE_PROPERTY);
		_hierarchy.addVertex(C_CSQL_INDIVIDUAL_PROPERTY);
		_hierarchy.addVertex(C_CRE_HAS_DATATYPE_RANGE);
		_hierarchy.addEdge(C_CRE_HAS_DATATYPE_RANGE, C_CSQL_INDIVIDUAL_PROPERTY);
		_hierarchy.addVertex(C_CSQL_GROUP_BY_ELEMENT);
		_hierarchy.addEdge(C_CSQL_GROUP_BY_ELEMENT, C_CSQL_INDIVIDUAL_PROPERTY);
		_hierarchy.addVertex(C_CSQL_PROPERTY);
		// IndividualProperty's block gives it HasDatatypeRange, GroupByElement and Property as
		// supertypes. Its three subtype blocks appear earlier in the method.
		_hierarchy.addEdge(C_CSQL_PROPERTY, C_CSQL_INDIVIDUAL_PROPERTY);
		_hierarchy.addVertex(C_CSQL_QUERY);
		_hierarchy.addVertex(C_CSQL_HAS_MAX_ITEMS);
		_hierarchy.addEdge(C_CSQL_HAS_MAX_ITEMS, C_CSQL_QUERY);
		_hierarchy.addVertex(C_COMMONS_HAS_NAME);
		_hierarchy.addEdge(C_COMMONS_HAS_NAME, C_CSQL_QUERY);
		// SecondArgument's own block has no edge, so it is a root even though it appears as a
		// supertype in five other blocks.
		_hierarchy.addVertex(C_CSQL_SECOND_ARGUMENT);
		_hierarchy.addVertex(C_CSQL_MIN_EXPRESSION);
		_hierarchy.addVertex(C_CSQL_DATATYPE_EXPRESSION);
		// This is the last block: MinExpression mirrors MaxExpression under DatatypeExpression. In
		// total the method names 52 distinct classes, the 49 paired in initClasses plus
		// ExpressionOperation, Visibility and HasName.
		_hierarchy.addEdge(C_CSQL_DATATYPE_EXPRESSION, C_CSQL_MIN_EXPRESSION);
		
	}

	
}
