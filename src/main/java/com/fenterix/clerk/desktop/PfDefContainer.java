/*
 * A DesktopElement subtype that declares no methods of its own.
 */
package com.fenterix.clerk.desktop;

public interface PfDefContainer extends DesktopElement {

}
