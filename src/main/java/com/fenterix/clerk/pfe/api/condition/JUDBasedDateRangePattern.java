package com.fenterix.clerk.pfe.api.condition;

import com.fenterix.sw.dt.DT;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.epatterns.RangePattern;

import java.util.Date;

/**
 * Matches date literals whose value lies within the range defined by the lower
 * and upper boundary of this pattern. Only the datatypes xsd:date,
 * xsd:dateTime and xsd:time are accepted.
 *
 */

public class JUDBasedDateRangePattern extends RangePattern<Date> {

	protected void checkRefDatatype( URIRef pURIRef ) {
        checkNonNull( pURIRef );
        // Only xsd:time, xsd:dateTime and xsd:date are accepted as the range datatype.
        switch( DT.getDTFor( pURIRef ) ) {
            case XSD_TIME:
            case XSD_DATE_TIME:
            case XSD_DATE:
                break;

            default:
                throw new IllegalArgumentException( "Invalid datatype: " + pURIRef );
        }
    }

    @Override
    protected Date getValueFromLiteral( Literal pLiteral ) {
        // Literals are converted to java.util.Date, so the range boundaries compare as Dates.
        return DatatypeMappings.getInstance()
        .literal2GC( pLiteral, pLiteral.getDatatype() ).toGregorianCalendar().getTime();
    }

   @Override
    protected int compareAmount( Date pComparisonBase, Date pValue ) {
        return pComparisonBase.compareTo( pValue );
    }

    protected boolean onDatatypeClash( URIRef pRefDatatype, Literal pLiteral ) {
        URIRef dt = pLiteral.getDatatype();
        // A clash is reported when a reference datatype exists and the literal has no datatype or
        // a different one.
        return pRefDatatype != null && ( ( dt != null && !pRefDatatype.equals( dt ) ) || dt == null );
    }


}
