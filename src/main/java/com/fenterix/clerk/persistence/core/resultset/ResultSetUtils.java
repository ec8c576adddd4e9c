/*
 * Builds select-all queries by merging classpath Velocity templates into SQL, then runs them on
 * the given connection. One overload reads every row of the link table behind a multi-valued
 * property. The other reads every row of a class table, choosing the table and visibility flags
 * from the kind of class. Both return the open ResultSet, and both turn any failure other than
 * PersistenceException into one.
 */
package com.fenterix.clerk.persistence.core.resultset;

import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.core.ClasspathVelocityUtils;
import com.fenterix.clerk.persistence.map.MapSpace;
import com.fenterix.clerk.persistence.map.custom.AbstractNativeClass;
import com.fenterix.clerk.persistence.map.impl.LegacyClass;
import com.fenterix.clerk.persistence.map.impl.MNTable;
import com.fenterix.clerk.persistence.map.impl.NativeClass;
import com.fenterix.clerk.persistence.map.impl.NativeMultipleDatatypeProperty;
import com.fenterix.clerk.persistence.map.impl.NativeObjectPropertyMN;
import com.fenterix.clerk.persistence.map.impl.NativeProperty;
import com.fenterix.clerk.persistence.map.impl.Visibility;
import com.fenterix.clerk.persistence.map.impl.VisibilityEnum;
import com.fenterix.sw.elements.URIRef;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.apache.velocity.VelocityContext;

public class ResultSetUtils  {
    
    
    
    
    private static final String SELECTALL_TEMPLATE =
    		"/com/fenterix/clerk/persistence/core/relational/select-all.vm";

    /**
     * Template for the link table of a multi-valued property, filled with tableName, col1, col2
     * and a public or private flag.
     */
    private static final String SELECTALL_MULTIPLEPROPERTY =
            "/com/fenterix/clerk/persistence/core/relational/select-all-multiple-property.vm";
    
    /**
     * Looks up the property by its runtime URI reference. A property that is not a NativeProperty
     * fails the cast, and the error comes out as a wrapped PersistenceException.
     */
    public static ResultSet getResultSet(Connection connection,URIRef multipleProperty,MapSpace mapSpace,ClasspathVelocityUtils classpathVelocityUtils) throws PersistenceException {
        try {
            VelocityContext vc = new VelocityContext();
            NativeProperty mapProperty = (NativeProperty) mapSpace.getPropertyByRuntimeUriRef(multipleProperty);
            if (mapProperty instanceof NativeMultipleDatatypeProperty) { 
                vc.put("tableName", ((NativeMultipleDatatypeProperty)mapProperty).getTable().getOneName());
                // A multiple datatype property's table always uses the fixed column names DOMAIN
                // and RANGE.
                vc.put("col1","DOMAIN");
                vc.put("col2","RANGE");
            }
            else {
                // An MN object property takes its table and both column names from the mapping.
                // Any other native property kind returns null without running a query.
                if (mapProperty instanceof NativeObjectPropertyMN){
                    MNTable mntable = (MNTable) ((NativeObjectPropertyMN)mapProperty).getTable();
                    vc.put("tableName", mntable.getOneName());
                     vc.put("col1", ((NativeObjectPropertyMN)mapProperty).getColDomain().getOneName());
                     vc.put("col2",((NativeObjectPropertyMN)mapProperty).getColRange().getOneName());
                }
                else return null;
            }
            // Only PUBLIC or PRIVATE sets a flag; any other visibility leaves both unset for the
            // template.
            switch (mapProperty.getVisibility()) {
            case PUBLIC:
                vc.put("public",true);
                break;
            case PRIVATE:
                vc.put("private",true);
                break;
            default:
                break;
            }
            String sql=classpathVelocityUtils.mergeResourceTemplate(SELECTALL_MULTIPLEPROPERTY,vc);
            Statement st = connection.createStatement();
            ResultSet rs = st.executeQuery(sql);
            return rs;
            
        }
        catch (PersistenceException e) { throw e;}
        catch (Exception e) {throw new PersistenceException("Error getting resultset", e);}
      
    }
    
    
    /**
     * Selects every row for the class mapped to rdfType, passing the requested property URIs and
     * the map space to the template.
     */
    public static ResultSet getResultSet(Connection connection,URIRef rdfType,List<URIRef> properties,Visibility visibility,MapSpace mapSpace,ClasspathVelocityUtils classpathVelocityUtils) throws PersistenceException {
        try {
            VelocityContext vc = new VelocityContext();
            vc.put("properties", properties);
            vc.put("mapSpace", mapSpace);
                        
            com.fenterix.clerk.persistence.map.impl.Class mapResource = mapSpace.getClassByRuntimeUriRef(rdfType);
            // A legacy class has a single table and is always queried as public, whatever
            // visibility was asked for.
            if (mapResource instanceof LegacyClass) {
                vc.put("public",true);
                vc.put("tableName",((LegacyClass)mapResource).getTable().getOneName());
            }
            else {
                // Other classes use the table for the requested visibility, and the visibility is
                // cast to VisibilityEnum. The individuals entry tells the template whether the
                // class is enumerated.
                vc.put("tableName", ((AbstractNativeClass)mapResource).getClassTable(visibility).getOneName());
                switch ((VisibilityEnum) visibility) {
                case PUBLIC:
                    vc.put("public",true);
                    break;
                case PRIVATE:
                    vc.put("private",true);
                    break;
                default:
                    break;
                }
                vc.put("individuals", ((NativeClass)mapResource).getEnumerated());
            }
            String sql=classpathVelocityUtils.mergeResourceTemplate(SELECTALL_TEMPLATE,vc);
            Statement st = connection.createStatement();
            ResultSet rs = st.executeQuery(sql);
            return rs;
        }
        catch (PersistenceException e) { throw e;}
        catch (Exception e) {throw new PersistenceException("Error getting resultset", e);}
    }

}
