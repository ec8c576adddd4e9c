/*
 * Reference provider made of a path alone, with no filter, tagged VALUE_PATH; its values come from
 * the superclass.
 */
package com.fenterix.clerk.pfe.api.var.path;

@SuppressWarnings("serial")
public class ValuePath extends BasicReferenceProvider {

    public ValuePath() {}

    public ValuePath(Path path) {
        super(path, null);
    }

    @Override
    public RefProviderType getType() {
        return RefProviderType.VALUE_PATH;
    }

}
