/*
 * Empty Serializable class with no fields or methods.
 */
package com.application.hippocorporation.model.vendor;

import java.io.Serializable;

public class VendorData implements Serializable {
}
