/*
 * Declares the contract for a mapped property bean, giving each aspect operations to read, add or
 * replace, remove, test for and validate its values. The JPA setter, getter, adder, field and
 * remover names are string collections with add, remove and getOne accessors, while domain and
 * column are single-valued. Each aspect pairs a boolean validity check with a method that returns
 * the reasons for invalidity.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface Property extends HasUnique, ModelElement, HasNamespace,
        HasPersistent, RdfBean {
    Collection<String> getJpaSetter();

    void addJpaSetter(String pJpaSetter);

    void removeJpaSetter(String pJpaSetter);

    void removeJpaSetter();

    void setJpaSetter(Collection<String> pJpaSetter);

    void setJpaSetter(String pJpaSetter);

    /**
     * When several setter names are held, this interface does not fix which one is returned.
     */
    String getOneJpaSetter();

    boolean hasJpaSetter();

    boolean isJpaSetterValid();

    Collection<InvalidityReason> getJpaSetterInvalidityReasons();

    Class getDomain();

    void setDomain(Class pDomain);

    void removeDomain();

    boolean hasDomain();

    boolean isDomainValid();

    Collection<InvalidityReason> getDomainInvalidityReasons();

    Collection<String> getJpaGetter();

    void addJpaGetter(String pJpaGetter);

    void removeJpaGetter(String pJpaGetter);

    void removeJpaGetter();

    void setJpaGetter(Collection<String> pJpaGetter);

    void setJpaGetter(String pJpaGetter);

    String getOneJpaGetter();

    boolean hasJpaGetter();

    boolean isJpaGetterValid();

    Collection<InvalidityReason> getJpaGetterInvalidityReasons();

    Collection<String> getJpaAdder();

    void addJpaAdder(String pJpaAdder);

    void removeJpaAdder(String pJpaAdder);

    void removeJpaAdder();

    void setJpaAdder(Collection<String> pJpaAdder);

    void setJpaAdder(String pJpaAdder);

    String getOneJpaAdder();

    boolean hasJpaAdder();

    boolean isJpaAdderValid();

    Collection<InvalidityReason> getJpaAdderInvalidityReasons();

    Collection<String> getJpaField();

    void addJpaField(String pJpaField);

    void removeJpaField(String pJpaField);

    void removeJpaField();

    void setJpaField(Collection<String> pJpaField);

    void setJpaField(String pJpaField);

    String getOneJpaField();

    boolean hasJpaField();

    boolean isJpaFieldValid();

    Collection<InvalidityReason> getJpaFieldInvalidityReasons();

    Column getColumn();

    void setColumn(Column pColumn);

    void removeColumn();

    boolean hasColumn();

    boolean isColumnValid();

    Collection<InvalidityReason> getColumnInvalidityReasons();

    Collection<String> getJpaRemover();

    void addJpaRemover(String pJpaRemover);

    void removeJpaRemover(String pJpaRemover);

    void removeJpaRemover();

    void setJpaRemover(Collection<String> pJpaRemover);

    void setJpaRemover(String pJpaRemover);

    String getOneJpaRemover();

    boolean hasJpaRemover();

    boolean isJpaRemoverValid();

    Collection<InvalidityReason> getJpaRemoverInvalidityReasons();
}
